// Stand-in for the Play services API descriptor of the open-source-licence client (play-services-oss-licenses), which is not served here.
package app.service;

public final class ServiceApi {
}
