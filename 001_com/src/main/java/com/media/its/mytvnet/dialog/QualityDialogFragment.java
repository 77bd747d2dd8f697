/*
 * Lets the user pick a playback quality profile and saves the choice in SharedPreferences.
 * onActivityCreated reads the saved profile id (default 1), loads the user's profiles from
 * AppConfig, and adds one radio button per profile with id 12340 plus the profile id. It then
 * checks the saved profile's button; if that profile is not in the list, it checks profile 1 and
 * saves 1. Only after that does it register the change listener, which writes the newly checked id
 * back and dismisses the dialog.
 */
package com.media.its.mytvnet.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ProfileItem;

import java.util.List;

public class QualityDialogFragment extends DialogFragment {

    public static final String TAG = "QualityDialogFragment";

    /**
     * Preference file name and key under which the chosen profile id is stored.
     */
    public static final String PREFS_QUALITY = "PrefsQuality";
    public static final String PREFS_QUALITY_ARG = "ArgQuality";

    @BindView(R.id.qualityRadioGroup) RadioGroup mQualGroup;

    /**
     * Read when the fragment object is created; it selects Vietnamese or English button labels in
     * populateOptions.
     */
    private MainApp.Language language = MainApp.getCurrentLanguage();

    public SharedPreferences preferences;
    List<ProfileItem> qualities;

    public QualityDialogFragment() {
    }

    public static QualityDialogFragment newInstance() {

        Bundle args = new Bundle();

        QualityDialogFragment fragment = new QualityDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Inflate the layout.
        View view = inflater.inflate(R.layout.fragment_dialog_quality, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        preferences = getActivity().getSharedPreferences(PREFS_QUALITY, Context.MODE_PRIVATE);

        // With nothing saved yet, profile 1 is assumed.
        int checkedId = preferences.getInt(PREFS_QUALITY_ARG, 1);

        // profiles
        qualities = AppConfig.getInstance().getUserProfiles();
        // The buttons must exist before mQualGroup.check can select one of them.
        this.populateOptions();
        boolean checked = false;
        if(qualities != null && qualities.size() > 0) {
            for (int i=0; i<qualities.size(); i++) {
                if(checkedId == qualities.get(i).getId()) {
                    checked = true;
                    break;
                }
            }
            if(checked) {
                // For example, a saved id of 3 that matches a profile checks the button with id
                // 12343.
                mQualGroup.check(12340 + checkedId);
            } else {
                // The saved id matches no profile, so the selection and the stored value both fall
                // back to 1. With no profiles at all, nothing is checked and nothing is written.
                mQualGroup.check(12340 + 1);
                preferences.edit().putInt(PREFS_QUALITY_ARG, 1).apply();
            }
        }

        // Registered after the initial check, so restoring the saved choice neither writes
        // preferences nor dismisses the dialog.
        mQualGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SharedPreferences.Editor editor = preferences.edit();
                // Maps button ids back to values: each id saves the profile id, its offset from 12340.
                if (checkedId == 12341) {
                    editor.putInt(PREFS_QUALITY_ARG, 1);
                } else if (checkedId == 12342) {
                    editor.putInt(PREFS_QUALITY_ARG, 2);
                } else if (checkedId == 12343) {
                    editor.putInt(PREFS_QUALITY_ARG, 3);
                } else if (checkedId == 12344) {
                    editor.putInt(PREFS_QUALITY_ARG, 4);
                } else {
                    // Ids outside 12341 to 12344 use the same offset, for example 12347 stores 7.
                    editor.putInt(PREFS_QUALITY_ARG, checkedId - 12340);
                }
                // commit writes synchronously, so the value is on disk before the dialog closes.
                editor.commit();

                dismiss();
            }
        });
    }

    /**
     * Adds one button per profile in list order; a null or empty list adds none.
     */
    public void populateOptions() {
        if(qualities != null && qualities.size() > 0) {
            for (int i=0; i<qualities.size(); i++) {
                RadioButton radioButton = new RadioButton(getActivity());
                // radio button ids are the profile id offset by 12340
                radioButton.setId(12340 + qualities.get(i).getId());
                if(language == MainApp.Language.VIETNAMESE) {
                    radioButton.setText(qualities.get(i).getNameVi());
                } else {
                    radioButton.setText(qualities.get(i).getNameEn());
                }
                mQualGroup.addView(radioButton);
            }
        }
    }

}
