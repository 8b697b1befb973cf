/*
 * Shows any fragment inside a dialog. show removes an existing fragment tagged "dialog", creates a
 * new dialog holding the target fragment and shows it under that same tag. Once the dialog's view
 * exists, onViewCreated places the target into the R.id.fragment_dialog container through the
 * child fragment manager. dismiss looks up the tag to close whichever dialog is open.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zentevia.mywifiplanner.pro.R;

public class CustomDialogFragment extends DialogFragment {

    /**
     * Set only by show; when it is null, onViewCreated adds nothing to the container.
     */
    private Fragment targetFragment;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.setStyle(STYLE_NORMAL, R.style.DialogFragment);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Keep the keyboard hidden and pan the window when it shows
        this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The inflated layout must contain R.id.fragment_dialog, which showFragment fills.
        return inflater.inflate(R.layout.fragment_custom_dialog, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // Do work to populate the hierarchy underneath
        if (this.targetFragment != null) {
            // The child fragment manager keeps the target's lifecycle inside the dialog rather
            // than in the activity.
            this.showFragment(this.getChildFragmentManager(), this.targetFragment);
        }
    }

    // Call this method to launch the dialog from anywhere in your activity class
    public static CustomDialogFragment show(final Context context, final Fragment targetFragment) {
        // Stays null, and no dialog is shown, when the context is not an AppCompatActivity.
        CustomDialogFragment dialog = null;

        if (context instanceof AppCompatActivity) {
            final FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();
            // Any earlier dialog is removed, and a back stack entry is added, in a transaction of
            // its own that is committed before the new dialog is shown.
            final Fragment prev = fm.findFragmentByTag("dialog");

            if (prev != null) {
                ft.remove(prev);
            }

            ft.addToBackStack(null);
            ft.commit();

            dialog = new CustomDialogFragment();
            dialog.targetFragment = targetFragment;
            // DialogFragment.show commits its own transaction that adds this dialog under the same
            // tag.
            dialog.show(fm, "dialog");
        }

        return dialog;
    }

    public static void dismiss(final Context context) {
        if (context instanceof AppCompatActivity) {
            // The cast assumes that whatever fragment holds the "dialog" tag is a DialogFragment,
            // as show ensures.
            final Fragment dialog = ((AppCompatActivity) context).getSupportFragmentManager().findFragmentByTag("dialog");

            if (dialog != null) {
                ((DialogFragment) dialog).dismiss();
            }
        }
    }
    
    private void showFragment(final FragmentManager fm, final Fragment f) {
    	final FragmentTransaction trans = fm.beginTransaction();
    	
		// Replace swaps out whatever the container held before.
		trans.replace(R.id.fragment_dialog, f);
        trans.commit();
    }
}
