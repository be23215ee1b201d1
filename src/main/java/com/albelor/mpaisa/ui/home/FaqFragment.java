/*
 * Lists frequently asked questions of one category, taken from the navigation argument type, and
 * offers a button that opens an email chooser filled in for support. The arguments are read in
 * onCreate, and the list and button are wired in onCreateView. The list is subscribed to in
 * onResume with the view's lifecycle as owner, so the subscription ends with the view. Each list
 * that arrives first fades the progress bar and then goes to the adapter.
 */
package com.albelor.mpaisa.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.mpaisa.AppViewModel;
import com.albelor.mpaisa.R;
import com.albelor.mpaisa.adapters.FAQAdapter;
import com.albelor.mpaisa.databinding.FragmentFaqBinding;

 public class FaqFragment extends Fragment{
    NavController navController;
    FragmentFaqBinding binding;
    AppViewModel appViewModel;
    FAQAdapter adapter;
    FaqFragmentArgs args;



    public FaqFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navController = NavHostFragment.findNavController(this);
        appViewModel = new ViewModelProvider(requireActivity()).get(AppViewModel.class);
        // When the caller navigates through ProfileFragmentDirections without calling setType, the
        // bundle already holds general.
        args = FaqFragmentArgs.fromBundle(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentFaqBinding.inflate(inflater,container,false);
        binding.topAppBar.setNavigationOnClickListener(view -> navController.popBackStack());
        adapter = new FAQAdapter(requireContext());
        binding.recyclerView.setHasFixedSize(false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL,false));
        binding.recyclerView.setAdapter(adapter);
        binding.positiveButton.setOnClickListener(view -> showEmailIntent());
        return binding.getRoot();
    }

    /**
     * The subject is built from the app label and version name: a label Pay with version 1.2 gives
     * "Pay 1.2 Support". If the package lookup throws before both are read, the empty defaults
     * remain, and two empty parts give "  Support". The body starts with the view model's basic
     * details, followed by the greeting. ACTION_SENDTO with a bare mailto: URI limits the chooser
     * to apps that handle email.
     */
    private void showEmailIntent(){
        String SUPPORT_EMAIL = getString(R.string.support_email);
        String appName = "";
        String appVersion = "";

        Context context = requireActivity();

        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();


        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            appName = packageManager.getApplicationLabel(applicationInfo).toString();

            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // versionName may be null, and concatenating null puts the text null into the subject.
            appVersion = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String SUPPORT_SUBJECT = appName + " " + appVersion + " Support";
        String SUPPORT_TEXT =  appViewModel.getBasicDetailsString() + "\n\nDear mPaisa,\n\n";

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{SUPPORT_EMAIL});
        intent.putExtra(Intent.EXTRA_SUBJECT, SUPPORT_SUBJECT);
        intent.putExtra(Intent.EXTRA_TEXT,SUPPORT_TEXT);
        startActivity(Intent.createChooser(intent, "Email via..."));

    }

    /**
     * The false branch fades the bar over 100 ms, which leaves it VISIBLE but transparent.
     */
    private void setProcessing(boolean isProcessing){
        if(isProcessing){
            binding.progressBar.setVisibility(View.VISIBLE);
        }
        else {
            binding.progressBar.animate().alpha(0).setDuration(100);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The view's lifecycle owns this observer, so it is removed when the view is destroyed and
        // onPause needs no cleanup.
        appViewModel.getLocalFAQs(args.getType()).observe(getViewLifecycleOwner(),list->{
            Log.e("TAG", "onResume: " + list);
            setProcessing(false);
            adapter.submitList(list);
        });
    }
}
