/*
 * Passes each boolean it receives straight to SwitchController.onStateChanged.
 */
package unnamed;

final class BooleanForwarder implements BooleanListener
{
    @Override
    public final void accept(boolean value) {
        SwitchController.onStateChanged(value);
    }
}
