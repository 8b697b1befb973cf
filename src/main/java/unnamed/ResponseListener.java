/*
 * Callback pair for a result Bundle or an error string; ResponseWaiter implements it.
 */
package unnamed;

import android.os.Bundle;

interface ResponseListener
{
    void onResult(Bundle result);
    void onError(String error);
}
