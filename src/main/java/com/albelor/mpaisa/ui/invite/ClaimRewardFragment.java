/*
 * Collects a shipping address for claiming a reward described by the navigation arguments, then
 * submits the claim through the activity-scoped AppViewModel. onCreate resolves the nav
 * controller, view model and arguments. onCreateView binds the reward's image and text, attaches
 * the field watchers, and hooks the pincode field so that a six-digit entry triggers a lookup that
 * fills state and city. The submit button stays disabled until six required fields are non-empty;
 * pressing it opens a confirmation sheet whose claim action sends the request and then replaces
 * that sheet with a status sheet. Both network calls share one ProgressDialog, driven by their
 * isProgressing callbacks.
 */
package com.albelor.mpaisa.ui.invite;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.albelor.mpaisa.AppViewModel;
import com.albelor.mpaisa.R;
import com.albelor.mpaisa.bottomsheets.ConfirmDetailsBottomSheet;
import com.albelor.mpaisa.bottomsheets.RedeemStatusBottomSheet;
import com.albelor.mpaisa.callbacks.OnResponseCallback;
import com.albelor.mpaisa.databinding.FragmentClaimRewardBinding;
import com.albelor.mpaisa.models.OrderDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ClaimRewardFragment extends Fragment {
    
    /**
     * Inflated in onCreateView; every watcher, listener and response callback reaches the form
     * fields through this binding.
     */
    FragmentClaimRewardBinding binding;
    NavController navController;
    AppViewModel appViewModel;
    /**
     * Shared by the claim request and the pincode lookup; a new one is created with each view and
     * shown or hidden only through setProcessing.
     */
    ProgressDialog progressDialog;
    
    /**
     * Parsed in onCreate; fromBundle throws if any of the four reward strings is missing or null,
     * so a bad navigation fails before any view is built.
     */
    ClaimRewardFragmentArgs args;
    
    /**
     * Offered as dropdown choices on the state field once a pincode lookup succeeds; the looked-up
     * state is written as plain text, and nothing here checks it against these names.
     */
    String[] states = {
            "Andhra Pradesh",
            "Arunachal Pradesh",
            "Assam",
            "Bihar",
            "Chhattisgarh",
            "Goa",
            "Gujarat",
            "Haryana",
            "Himachal Pradesh",
            "Jharkhand",
            "Karnataka",
            "Kerala",
            "Madhya Pradesh",
            "Maharashtra",
            "Manipur",
            "Meghalaya",
            "Mizoram",
            "Nagaland",
            "Odisha",
            "Punjab",
            "Rajasthan",
            "Sikkim",
            "Tamil Nadu",
            "Telangana",
            "Tripura",
            "Uttar Pradesh",
            "Uttarakhand",
            "West Bengal",
            "Jammu and Kashmir",
            "Ladakh",
            "Chandigarh",
            "Dadra and Nagar Haveli and Daman and Diu",
            "Delhi",
            "Lakshadweep",
            "Puducherry"
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        navController = NavHostFragment.findNavController(this);
        // Scoped to the host activity, so this fragment gets the same AppViewModel instance as
        // other fragments of that activity.
        appViewModel = new ViewModelProvider(requireActivity()).get(AppViewModel.class);
        args = ClaimRewardFragmentArgs.fromBundle(getArguments());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        binding = FragmentClaimRewardBinding.inflate(inflater, container, false);
        
        binding.topAppBar
                .setNavigationOnClickListener(v -> navController.popBackStack());
        
        // Glide is bound to this fragment, so the image load follows the fragment's lifecycle.
        Glide.with(this)
                .load(args.getRewardImage())
                .into(binding.productImage);
        
        binding.productTitle.setText(args.getRewardTitle());
        binding.productSubtitle.setText(args.getRewardSubtitle());
        
        // Built anew with each view, to match the dismissal in onDestroyView.
        progressDialog = new ProgressDialog(requireContext());
        progressDialog.setMessage("Please Wait...");
        
        // Runs while every field is still empty, so the button starts disabled; the watchers added
        // here recompute it on each later edit.
        validateUI();

        Objects.requireNonNull(binding.pincodeField.getEditText()).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any keystroke clears an error left by a failed pincode lookup.
                binding.pincodeField.setError(null);
                // Look up state and city once a full six-digit pincode is entered
                if (s.length() == 6) {
                    updatePinCodeDetails(String.valueOf(s));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Reachable only after shouldEnableButton has enabled the button.
        binding.positiveButton.setOnClickListener(v -> {
            showConfirmDetailsBottomSheet();
        });
        
        return binding.getRoot();
    }
    
    /**
     * Adds required-field watchers to six fields; the alternate mobile field gets none, so it may
     * stay empty.
     */
    private void validateUI() {
        shouldEnableButton();
        
        checkForNotEmptyField(binding.nameField);
        checkForNotEmptyField(binding.mobileField);
        checkForNotEmptyField(binding.shippingField);
        checkForNotEmptyField(binding.pincodeField);
        checkForNotEmptyField(binding.stateField);
        checkForNotEmptyField(binding.cityField);
    }
    
    /**
     * On each change, shows "Required!" when the field becomes empty, clears the error otherwise,
     * and then re-evaluates the submit button. Errors therefore appear only after the user edits a
     * field, never on first display.
     */
    private void checkForNotEmptyField(@NonNull TextInputLayout field) {
        Objects.requireNonNull(field.getEditText())
            .addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
                }
    
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 0) {
                        field.setError(null);
                        field.setErrorEnabled(false);
                    } else {
                        field.setErrorEnabled(true);
                        field.setError("Required!");
                    }
                    
                    shouldEnableButton();
                }
    
                @Override
                public void afterTextChanged(Editable s) {
        
                }
            });
    }
    
    /**
     * Enables submit only when name, mobile, shipping address, pincode, state and city each hold
     * at least one character. Whitespace counts, so a single space passes, and the alternate
     * mobile field is not checked.
     */
    private void shouldEnableButton() {
        binding.positiveButton.setEnabled(
                Objects.requireNonNull(binding.nameField.getEditText()).getText().toString().length() > 0 &&
                Objects.requireNonNull(binding.mobileField.getEditText()).getText().toString().length() > 0 &&
                Objects.requireNonNull(binding.shippingField.getEditText()).getText().toString().length() > 0 &&
                Objects.requireNonNull(binding.pincodeField.getEditText()).getText().toString().length() > 0 &&
                Objects.requireNonNull(binding.stateField.getEditText()).getText().toString().length() > 0 &&
                Objects.requireNonNull(binding.cityField.getEditText()).getText().toString().length() > 0
        );
    }
    
    /**
     * Copies the current field values into key, label and value rows for the confirmation sheet,
     * in display order; alternate mobile is included even when empty. The claim listener below
     * reads the fields again at click time rather than reusing this list.
     */
    private void showConfirmDetailsBottomSheet() {
        List<OrderDetails> orderDetailsList = new ArrayList<>();
        orderDetailsList.add(new OrderDetails(
                "name",
                "Name",
                Objects.requireNonNull(binding.nameField.getEditText())
                        .getText().toString()
                )
        );
        
        orderDetailsList.add(new OrderDetails(
                "mobile",
                "Mobile Number",
                Objects.requireNonNull(binding.mobileField.getEditText())
                        .getText().toString()
                )
        );
        
        orderDetailsList.add(new OrderDetails(
                "alt_mobile",
                "Alternate Mobile Number",
                Objects.requireNonNull(binding.altMobileField.getEditText())
                        .getText().toString()
                )
        );
        
        orderDetailsList.add(new OrderDetails(
                "ship_add",
                "Shipping Address",
                Objects.requireNonNull(binding.shippingField.getEditText())
                        .getText().toString()
                )
        );
        
        orderDetailsList.add(new OrderDetails(
                "pincode",
                "Pincode",
                Objects.requireNonNull(binding.pincodeField.getEditText())
                        .getText().toString()
                )
        );
        
        orderDetailsList.add(new OrderDetails(
                "city",
                "City",
                Objects.requireNonNull(binding.cityField.getEditText())
                        .getText().toString()
                )
        );
        
        orderDetailsList.add(new OrderDetails(
                "state",
                "State",
                Objects.requireNonNull(binding.stateField.getEditText())
                        .getText().toString()
                )
        );
        
        ConfirmDetailsBottomSheet confirmDetailsBottomSheet = new ConfirmDetailsBottomSheet(orderDetailsList);
        confirmDetailsBottomSheet.show(getChildFragmentManager(), "ConfirmDetailsBottomSheet");
        // The sheet reference is captured so that both response callbacks can dismiss it before
        // the status sheet opens.
        confirmDetailsBottomSheet.setOnClaimClickListener(v -> {
            
            String name = binding.nameField
                    .getEditText()
                    .getText()
                    .toString();
    
            String mobile = binding.mobileField
                    .getEditText()
                    .getText()
                    .toString();
    
            String altMobile = binding.altMobileField
                    .getEditText()
                    .getText()
                    .toString();
    
            String shipAdd = binding.shippingField
                    .getEditText()
                    .getText()
                    .toString();
    
            String pincode = binding.pincodeField
                    .getEditText()
                    .getText()
                    .toString();
    
            String state = binding.stateField
                    .getEditText()
                    .getText()
                    .toString();
    
            String city = binding.cityField
                    .getEditText()
                    .getText()
                    .toString();
            
            // Sends the reward id from the arguments plus the seven address strings read just
            // above.
            appViewModel.claimTimelineReward(args.getRewardId(), name, mobile, altMobile, shipAdd, pincode, state, city, new OnResponseCallback() {
                @Override
                public void isProgressing(boolean isProgress) {
                    setProcessing(isProgress);
                }
    
                @Override
                public void onSuccess(String status, String message) {
                    // A reply that comes after the user left this screen shows nothing.
                    if (!isAdded()) return;
                    confirmDetailsBottomSheet.dismiss();
                    
                    // Success passes a note string; the failure branch below passes null for the
                    // note.
                    showStatusBottomSheet(
                            true,
                            getString(R.string.claim_submitted),
                            getString(R.string.product_claim_submit_desc),
                            R.drawable.ic_success,
                            getString(R.string.product_note)
                    );
                }
    
                @Override
                public void onFailed(String status, String message) {
                    if (!isAdded()) return;
                    confirmDetailsBottomSheet.dismiss();
                    
                    // Joins the server status and message, e.g. status "FAILED" and message "Out
                    // of stock" give the subtitle "FAILED: Out of stock".
                    showStatusBottomSheet(
                            false,
                            getString(R.string.claim_error),
                            status + ": " + message,
                            R.drawable.ic_failed,
                            null
                    );
                }
            });
         });
    }
    
    /**
     * Passes the title, description, icon resource and note to the sheet as Bundle arguments under
     * the keys "title", "desc", "icon" and "note". On success it also asks the view model to
     * refresh the reward timeline history. The sheet's button pops this fragment off the back
     * stack for both outcomes.
     */
    private void showStatusBottomSheet(
            boolean isSuccess,
            String title,
            String subtitle,
            int icon,
            String note
    ) {
        
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("desc", subtitle);
        bundle.putInt("icon", icon);
        bundle.putString("note", note);
        
        RedeemStatusBottomSheet redeemStatusBottomSheet =
                new RedeemStatusBottomSheet();
        
        redeemStatusBottomSheet.setArguments(bundle);
        redeemStatusBottomSheet.show(
                getChildFragmentManager(),
                "RedeemSuccessfulBottomSheet"
        );
    
        if (isSuccess) {
            appViewModel.fetchRewardTimelineHistory();
        }
        
        redeemStatusBottomSheet.setOnClickListener(
                v -> navController.popBackStack()
        );
    }

    /**
     * The lookup's success callback delivers its two strings as state and city. Writing them into
     * those fields fires their required-field watchers, which re-evaluates the submit button.
     */
    private void updatePinCodeDetails(String pincode) {
        appViewModel.getPinCodeDetails(pincode, new OnResponseCallback() {
            @Override
            public void isProgressing(boolean isProgress) {
                setProcessing(isProgress);
            }

            @Override
            public void onSuccess(String state, String city) {
                // The state text is set before the dropdown choices are attached, so the filled
                // value stays in the field after setSimpleItems.
                binding.stateField
                        .getEditText()
                        .setText(state);

                binding.cityField
                        .getEditText()
                        .setText(city);
                
                ((MaterialAutoCompleteTextView) binding.stateField
                        .getEditText())
                        .setSimpleItems(states);
            }

            @Override
            public void onFailed(String status, String message) {
                if (!isAdded()) return;
                // Failure leaves state and city unchanged and marks the pincode field; the next
                // keystroke clears the mark.
                binding.pincodeField
                        .setError(
                                getString(R.string.pincode_error)
                        );
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog belongs to this view's window; a reply after this finds it dismissed.
        progressDialog.dismiss();
    }

    /**
     * Both requests drive the same dialog, so whichever of two overlapping requests reports false
     * first hides it.
     */
    private void setProcessing(boolean isProgress) {
        if (isProgress) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }
}
