/*
 * A task whose execution calls connect on the client's service, passing a ConnectionCallback tied
 * to this task and the client's info. A failure status is returned directly as the failed result.
 */
package app.core;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class ConnectionTask extends BaseConnectionTask {
    public ConnectionTask(ApiClientHolder apiClient){
        super(apiClient);
    }

    @Override
    public final AwaitedResult createFailedResult(Status status){
        return status;
    }

    @Override
    public final void doExecute(ApiDefinition.Client client)throws RemoteException{
        ConnectionClient connectionclient=(ConnectionClient)client;
        ((Connector)connectionclient.getService()).connect(
                new ConnectionCallback(this),
                connectionclient.getClientInfo());
    }
}
