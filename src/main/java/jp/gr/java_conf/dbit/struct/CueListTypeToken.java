package jp.gr.java_conf.dbit.struct;

import java.util.List;

/**
 * Named subclass that fixes the type argument to List<CueRow>.
 */
class CueListTypeToken extends B3.a_2<List<CueRow>> {

}
