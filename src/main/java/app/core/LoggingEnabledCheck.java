/*
 * Reports logging as enabled only when the client's log switch is on and Android allows the
 * configured tag at level 3.
 */
package app.core;

import android.util.Log;

public final class LoggingEnabledCheck implements EnabledCheck {
    public final ServiceClient logger ;

    //ctor
    public LoggingEnabledCheck(AnalyticsSettings analytics,ServiceClient logger){
        this.logger = logger;
    }

    @Override
    public final boolean isEnabled(){
        return logger.isLogEnabled() && Log.isLoggable(logger.getConfig().getLogTag(),3);
    }
}
