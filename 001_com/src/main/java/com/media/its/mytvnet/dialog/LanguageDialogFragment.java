/*
 * Lets the user pick Vietnamese or English from two rows and restarts the app when the choice
 * changes. The language in use is read once, when the fragment object is created.
 * onActivityCreated marks the matching row and hides the other row's check. Tapping a row
 * dismisses the dialog. If the chosen language differs, applyLanguage stores it through MainApp,
 * swaps the check icons and starts SplashActivity as a new task.
 */
package com.media.its.mytvnet.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.gui.init.SplashActivity;

public class LanguageDialogFragment extends DialogFragment {

    public static final String TAG = "LanguageDialogFragment";

    @BindView(R.id.layout_lang_vi) RelativeLayout mLayoutLangVi;
    @BindView(R.id.layout_lang_en) RelativeLayout mLayoutLangEn;

    /**
     * Captured when the fragment object is created and not refreshed afterwards; every comparison
     * in this class uses this snapshot.
     */
    private MainApp.Language language = MainApp.getCurrentLanguage();

    public LanguageDialogFragment() {
    }

    public static LanguageDialogFragment newInstance() {

        Bundle args = new Bundle();

        LanguageDialogFragment fragment = new LanguageDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Inflate the layout.
        View view = inflater.inflate(R.layout.fragment_dialog_language, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Only the current language's row shows a check icon; the other row's check view is
        // hidden. Any value besides the two languages leaves both views as the layout defines
        // them.
        super.onActivityCreated(savedInstanceState);

        // language
        if(language == MainApp.Language.VIETNAMESE) {
            ((ImageView) mLayoutLangVi.findViewById(R.id.language_vi_check)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_check));
            ((ImageView) mLayoutLangEn.findViewById(R.id.language_en_check)).setVisibility(View.GONE);
        } else if(language == MainApp.Language.ENGLISH) {
            ((ImageView) mLayoutLangEn.findViewById(R.id.language_en_check)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_check));
            ((ImageView) mLayoutLangVi.findViewById(R.id.language_vi_check)).setVisibility(View.GONE);
        }

        // language
        mLayoutLangVi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Picking the language already in use only closes the dialog, with no restart.
                if(language != MainApp.Language.VIETNAMESE) {
                    applyLanguage(MainApp.Language.VIETNAMESE);
                }
            }
        });
        mLayoutLangEn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(language != MainApp.Language.ENGLISH) {
                    applyLanguage(MainApp.Language.ENGLISH);
                }
            }
        });
    }

    private void applyLanguage(MainApp.Language setLanguage) {
        // Stores the new language first, so the restarted activities below can read it.
        MainApp.changeLanguage(setLanguage);
        // Swaps the check and uncheck icons on the two rows to match the new choice.
        if(setLanguage == MainApp.Language.VIETNAMESE) {
            ((ImageView) mLayoutLangVi.findViewById(R.id.language_vi_check)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_check));
            ((ImageView) mLayoutLangEn.findViewById(R.id.language_en_check)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_uncheck));
        } else if(setLanguage == MainApp.Language.ENGLISH) {
            ((ImageView) mLayoutLangVi.findViewById(R.id.language_vi_check)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_uncheck));
            ((ImageView) mLayoutLangEn.findViewById(R.id.language_en_check)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_check));
        }
        // restart the app from the splash screen so the new language is applied
        Intent intent = new Intent(getActivity(), SplashActivity.class);
        // Tells SplashActivity that this start is a restart, not a first launch.
        intent.putExtra("SplashActivity:isAppStart", false);
        // NEW_TASK is set together with CLEAR_TOP for this start of SplashActivity, so the splash
        // screen runs again and the new language is applied.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
