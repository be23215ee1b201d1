/*
 * Collects and validates an account entry for a redemption, then hands the entry and the item's
 * identifiers to a caller. onCreate copies the item's fields from the argument Bundle.
 * onCreateView fills the views, shows either the input field or a how-to link depending on
 * isAccountRequired, sets the keyboard type, and keeps the positive button enabled only while
 * shouldEnableButton accepts the text. onCreateDialog makes the sheet wrap its content once it is
 * shown, and onViewCreated opens a nested HowToUseGiftCardBottomSheet from the link. The positive
 * button dismisses the sheet and passes the fields and the current text to the listener.
 */
package com.albelor.mpaisa.bottomsheets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.albelor.mpaisa.AppViewModel;
import com.albelor.mpaisa.R;
import com.albelor.mpaisa.databinding.BottomSheetRedeemBinding;

import java.util.Objects;

public class RedeemBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "RedeemBottomSheet";
    public BottomSheetRedeemBinding binding;
    AppViewModel appViewModel;
    String id, title, game, input_value, coin, input, instruction, input_type;
    String icon;
    /**
     * A max of 0 or -1 means shouldEnableButton applies no upper length limit; a missing argument
     * also reads as 0 for both bounds.
     */
    int input_length_min;
    int input_length_max;
    String input_data;
    boolean isAccountRequired;
    OnPositiveButtonClickListener listener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appViewModel = new ViewModelProvider(requireActivity()).get(AppViewModel.class);

        // Retrieve arguments from the Bundle if not null
        Bundle arguments = getArguments();
        if (arguments != null) {
            id = arguments.getString("id");
            title = arguments.getString("title");
            game = arguments.getString("game");
            icon = arguments.getString("icon");
            input_value = arguments.getString("input_value");
            coin = arguments.getString("coin");
            input = arguments.getString("input");
            instruction = arguments.getString("instruction");
            // Absent keys read as false for booleans and 0 for ints, while absent strings stay
            // null.
            isAccountRequired = arguments.getBoolean("isAccountRequired");
            input_type = arguments.getString("input_type");
            input_length_min = arguments.getInt("input_length_min");
            input_length_max = arguments.getInt("input_length_max");
            input_data =  arguments.getString("input_data");
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is already non-null here because the dialog fragment creates its dialog
        // before inflating the view; ADJUST_RESIZE shrinks the window when the keyboard opens so
        // the input field stays reachable.
        Objects.requireNonNull(getDialog()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        binding = BottomSheetRedeemBinding.inflate(inflater, container, false);

        binding.name.setText(title);
        binding.value.setText("Redeem: " + input_value);
        binding.coins.setText(coin);
        binding.infoText.setText(instruction);
        // Prefills the field with input_data; the check below then validates it, so a valid
        // prefilled value enables the button at once.
        binding.userInput.getEditText().setText(input_data);

        // When an account is required the input field replaces the how-to link; otherwise the link
        // is shown and nothing has to be entered.
        if (isAccountRequired) {
            binding.userInput.setHint(input);
            binding.userInput.setVisibility(View.VISIBLE);
            binding.howTo.setVisibility(View.GONE);
            binding.positiveButton.setEnabled(false);
        } else {
            binding.userInput.setVisibility(View.GONE);
            binding.howTo.setVisibility(View.VISIBLE);
            binding.positiveButton.setEnabled(true);
        }
        // With an account field shown, the button reflects whether the prefilled text passes
        // validation; without one there is nothing to enter, so it stays enabled.
        binding.positiveButton.setEnabled(!isAccountRequired || shouldEnableButton(binding.userInput.getEditText().getText().toString()));

        // With no input_type the EditText keeps the input type from the layout; any value not
        // listed, including "upi", gets plain text.
        if (input_type != null) {
            // Set the keyboard input type of the EditText based on the input_type
            switch (input_type) {
                case "number":
                    // If the input_type is "number", set the input type to "number"
                    Objects.requireNonNull(binding.userInput.getEditText()).setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case "email":
                    Objects.requireNonNull(binding.userInput.getEditText()).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    break;
                case "phone":
                    Objects.requireNonNull(binding.userInput.getEditText()).setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                default:
                    Objects.requireNonNull(binding.userInput.getEditText()).setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
            }
        }

        // Glide loads the icon string asynchronously into the image view, so the sheet can appear
        // before the image does.
        Glide.with(requireContext()).load(icon).into(binding.icon);


        // Add a TextWatcher to the EditText
        Objects.requireNonNull(binding.userInput.getEditText()).addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Not used, but required by interface
            }

            // The watcher is attached after the prefill, so for the prefilled text the button
            // state comes only from the explicit check above.
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Enable/disable the button based on the input
                binding.positiveButton.setEnabled(shouldEnableButton(charSequence.toString()));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Not used, but required by interface
            }
        });

        binding.closeIcon.setOnClickListener(view -> {
            dismiss();
        });


        // The text is read at click time, so the listener gets whatever is in the field even when
        // the field is hidden; when no account is required that is just the prefilled input_data.
        binding.positiveButton.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onPositiveButtonClick(view, id, title, game, input_value, binding.userInput.getEditText().getText().toString());
            }
        });

        return binding.getRoot();
    }

    /**
     * Email and upi types use pattern checks and ignore the length bounds; every other type checks
     * length only. For example, min 3 with max 0 rejects "ab" and accepts "abcdefgh", while max 10
     * rejects an entry of 11 characters.
     */
    private boolean shouldEnableButton(String input) {
        // Check if the input length meets the input_length_min and input_length_max criteria
        Log.e(TAG, "shouldEnableButton: S = " +  input);
        if ("email".equals(input_type)) {
            return Patterns.EMAIL_ADDRESS.matcher(input).matches();
        }
        else if ("upi".equals(input_type)) {
            return validateUPI(input);
        }
        else {
            int inputLength = input.length();
            // With the default min of 0 and max of 0, any text passes, including an empty string.
            return inputLength >= input_length_min && (input_length_max == -1 || input_length_max == 0 || inputLength <= input_length_max);
        }
    }

    /**
     * Needs one or more word characters, a single @, then word characters, dots or hyphens. So
     * "user1@bank" passes, but "user.1@bank" fails because \w excludes the dot, and "a@b@c" fails.
     */
    private boolean validateUPI(String upiId) {
        // Basic UPI ID format validation (name@handle)
        return upiId.matches("^\\w+@[\\w.-]+$");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.howTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // getString formats the game value into the how_to_redeem_gift resource, and the
                // result becomes the nested sheet's title argument.
                bundle.putString("title", getString(R.string.how_to_redeem_gift, game));

                HowToUseGiftCardBottomSheet bottomSheet = new HowToUseGiftCardBottomSheet();
                bottomSheet.setArguments(bundle);
                // Using the child fragment manager ties the nested sheet to this one, so it stacks
                // on top of this sheet and is destroyed along with it.
                bottomSheet.show(getChildFragmentManager(), "HowToUseGiftCardBottomSheet");
            }
        });
    }

    public void setOnPositiveButtonClickListener(RedeemBottomSheet.OnPositiveButtonClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The behavior can only be looked up once the dialog is shown, when the
        // design_bottom_sheet container exists; if that container is missing, nothing is changed.
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
            FrameLayout bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);

            if (bottomSheet != null) {
                // Get the BottomSheetBehavior and configure it
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setFitToContents(true);
                // fitToContents sizes the expanded sheet to its content, and the peek height sets
                // the collapsed height from a dimension resource.
                behavior.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.bottom_sheet_peek_height));

                // Adjust the bottom sheet view to wrap its content
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                bottomSheet.setLayoutParams(layoutParams);


            }
        });
        return dialog;
    }

    /**
     * The keyboard is requested only when the view actually takes focus; SHOW_IMPLICIT marks the
     * request as one the user did not make directly.
     */
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public interface OnPositiveButtonClickListener {
        /**
         * Receives the clicked view, the id, title, game and input_value taken from the arguments,
         * and the field's text at the moment of the click.
         */
        void onPositiveButtonClick(View view, String id, String title, String game, String input_value, String input);
    }
}
