/*
 * Premium purchase dialog. The buy button runs BillingService.purchase, and on success it stores
 * the isAdsDisabled flag and tells the hosting activity; the cancel button only tells the
 * activity. The fragment never dismisses itself, so closing it is left to the listener's methods.
 */
package com.selrevia.postermaker.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import billing.BillingService;
import com.selrevia.postermaker.R;
import com.selrevia.postermaker.utils.PreferenceClass;

/**
 * Offers the premium purchase. The activity it is shown in is its listener.
 */
public class CutomeProgressDialogFragment extends DialogFragment {
    private CutomeProgressDialogFragmentListner listner;

    public interface CutomeProgressDialogFragmentListner {
        void onProgressCancelled();

        void onProgressPurchaseSuceess();
    }

    public static CutomeProgressDialogFragment getInstance() {
        return new CutomeProgressDialogFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement the listener interface, or this cast throws
        // ClassCastException when the dialog attaches.
        listner = (CutomeProgressDialogFragmentListner) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_in_app, container, false);
        view.findViewById(R.id.btn_buy).setOnClickListener(v -> purchase());
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> listner.onProgressCancelled());
        return view;
    }

    private void purchase() {
        // purchase answers at once with a boolean, so the flag is set within the same click.
        if (BillingService.purchase()) {
            // The screens read this flag to unlock premium templates and art.
            new PreferenceClass(requireContext()).putBoolean("isAdsDisabled", true);
            // Called only after the flag is stored, so anything the listener builds from here on
            // reads purchased as true.
            listner.onProgressPurchaseSuceess();
        } else {
            Toast.makeText(requireContext(), "Purchase not completed", Toast.LENGTH_SHORT).show();
        }
    }
}
