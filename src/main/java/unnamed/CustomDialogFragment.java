package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zentevia.mywifiplanner.pro.R;

/**
 * Dialog that hosts another fragment inside R.id.fragment_dialog. Only one is kept per activity,
 * under the "dialog" tag.
 */
public class CustomDialogFragment extends DialogFragment {

    private Fragment targetFragment;

    @Override
    public void a(final Bundle savedInstanceState) {
        super.a(savedInstanceState);
        
        this.setStyle(0, R.style.DialogFragment);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Keep the keyboard hidden and pan the window when it shows
        this.c().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return inflater.inflate(R.layout.fragment_custom_dialog, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // Do work to populate the hierarchy underneath
        if (this.targetFragment != null) {
            this.showFragment(this.o(), this.targetFragment);
        }
    }

    // Call this method to launch the dialog from anywhere in your activity class
    public static CustomDialogFragment show(final Context context, final Fragment targetFragment) {
        CustomDialogFragment dialog = null;

        if (context instanceof AppCompatActivity) {
            final FragmentManager fm = ((AppCompatActivity) context).f();
            final FragmentTransaction ft = fm.a();
            final Fragment prev = fm.a("dialog");

            // Any existing "dialog" fragment is removed first, so at most one stays open. The
            // transaction is added to the back stack.
            if (prev != null) {
                ft.a(prev);
            }

            ft.a((String) null);
            ft.b();

            dialog = new CustomDialogFragment();
            dialog.targetFragment = targetFragment;
            dialog.a(fm, "dialog");
        }

        return dialog;
    }

    public static void dismiss(final Context context) {
        if (context instanceof AppCompatActivity) {
            final Fragment dialog = ((AppCompatActivity) context).f().a("dialog");

            if (dialog != null) {
                ((DialogFragment) dialog).b();
            }
        }
    }
    
    private void showFragment(final FragmentManager fm, final Fragment f) {
    	final FragmentTransaction trans = fm.a();
    	
		trans.a(R.id.fragment_dialog, f);
        trans.b();
    }
}
