/*
 * Holds one string; execute queries the adapter, cast to DatabaseRequest, with it and passes the
 * result to the callback.
 */
package app.core;

public final class ValueRequest extends BaseRequest {
    public final String value;

    public ValueRequest(RequestContext requestContext, String str) {
this.value = str;    }

    @Override
    public final void execute(ApiSpec.Adapter database, Callback2 callback) {
        callback.deliver(((DatabaseRequest) database).query(this.value));
    }
}
