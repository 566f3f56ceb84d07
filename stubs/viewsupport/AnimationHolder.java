// Stand-in for a shrunk view/animation support piece of a library, merged into app.dispatch.MultiTask
// kind 9 (no app job uses it). Only the members that branch calls.
package viewsupport;

public class AnimationHolder {
}
