/*
 * Bridges ResponseListener callbacks to a caller blocked in awaitResult: onResult or onError
 * stores its value, then opens one shared ConditionVariable to release the wait.
 */
package unnamed;

import android.os.Bundle;
import android.os.ConditionVariable;
import android.util.Log;

import java.io.IOException;

/**
 * Waits for a response bundle or an error message, giving up after 30 seconds.
 */
final class ResponseWaiter implements ResponseListener
{
    private final ConditionVariable responseReady = new ConditionVariable();
    private Bundle response;
    private String error;

    public final Bundle awaitResult() throws IOException {
        if (!responseReady.block(30000)) {
            Log.w("FirebaseInstanceId", "No response");
            throw new IOException("TIMEOUT");
        }
        // The error is read first, so an error beats a bundle; the variable is never closed, so
        // later calls return at once.
        String error = this.error;
        if (error != null) {
            throw new IOException(error);
        }
        return response;
    }

    @Override
    public final void onResult(Bundle result) {
        this.response = result;
        this.responseReady.open();
    }

    @Override
    public final void onError(String error) {
        this.error = error;
        this.responseReady.open();
    }
}
