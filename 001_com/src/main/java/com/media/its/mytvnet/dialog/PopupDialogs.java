/*
 * Builds and shows the app's modal dialogs: plain alerts, login prompts, package-upgrade and
 * in-app-purchase offers, 3G/SMS prompts, image popups, a password-gated base-URL changer and
 * error alerts. Static Boolean flags act as show guards. A method sets its flag before building
 * the dialog, and the dialog's handlers clear it, so a second call made while the first dialog is
 * open does nothing. The four upgrade methods share one flag, so only one of them can be open at a
 * time. showErrorDialog keeps the last error in a static field to suppress repeats, and
 * resetErrorState clears it after five minutes. Several methods cast the given Context or Activity
 * to app activity classes, so callers must pass a matching host.
 */
package com.media.its.mytvnet.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.common.ApiUrls;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.gui.document.DocumentActivity;
import com.media.its.mytvnet.gui.init.SplashActivity;
import com.media.its.mytvnet.gui.package_data_vina.DataVinaPackageActivity;
import com.media.its.mytvnet.gui.package_data_vina.PackageVina3GFragment;
import com.media.its.mytvnet.gui.package_google.ListIAProductFragment;
import com.media.its.mytvnet.gui.package_google.ListIapAccountFragment;
import com.media.its.mytvnet.model.AlertDetail;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.Popup3GInfo;
import com.media.its.mytvnet.model.PopupMessage;
import com.media.its.mytvnet.model.PackageInfo2;
import com.media.its.mytvnet.utils.AppUtils;

import java.util.concurrent.TimeUnit;

public class PopupDialogs {
    public static final int DIALOG_1_BUTTON = -32;
    public static final int DIALOG_LOGIN = -33;
    public static final int DIALOG_UPDATE_APP = -34;
    public static final int DIALOG_UPGRATE_PACKAGE = -35;

    public static Boolean IS_POPUP = false;
    /**
     * Show guards. While a flag is true, its show or create method returns without showing
     * anything. A flag is cleared only through its dialog's button, cancel or dismiss handlers.
     * IS_UPGRATE_POPUP_SHOW is shared by showUpgratePopup, showUpgratePackageDialog,
     * showGameUpdateDialog and showQnetUpgrateDialog.
     */
    public static Boolean IS_UPGRATE_POPUP_SHOW = false;
    public static Boolean IS_3G_POPUP_SHOW = false;
    public static Boolean IS_FOREIGN_IP_POPUP_SHOW = false;
    public static Boolean IS_CHANGE_API_POPUP_SHOW = false;
    public static Boolean IS_CONFIG_SYS_PASS_POPUP_SHOW = false;
    public static Boolean IS_OVER_DEVICE_LOGIN_POPUP_SHOW = false;
    public static Boolean IS_REQUIRED_LOGIN_POPUP_SHOW = false;
    /**
     * Last error shown by showErrorDialog. While it is null, the next error is shown whatever its
     * text. resetErrorState sets it back to null five minutes after each show.
     */
    public static ErrorMessage error = null;

    /**
     * Builds but does not show a non-cancelable alert with a warning icon and one OK button wired
     * to listener, so callers must call show() on the result. With a null listener, the OK button
     * still closes the dialog; showMessage depends on this.
     */
    public static AlertDialog createAlertDialog(final Context context, String title, String message, final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ico_warning);
        //add title
        builder.setTitle(title);
        //add message
        builder.setMessage(message);
        //add OK button
        builder.setPositiveButton(context.getString(R.string.action_ok), listener);
        // With cancelable set to false, neither back press nor an outside tap closes the alert;
        // only its button does.
        builder.setCancelable(false);

        final AlertDialog alert = builder.create();

        int dividerId = context.getResources().getIdentifier("titleDivider", "id", "android");
        View divider = alert.findViewById(dividerId);

        return alert;
    }

    /**
     * Unlike createAlertDialog, this method shows the dialog itself through builder.show() and
     * returns it already visible. The Login button routes by the runtime type of context. The OK
     * button sits in the negative slot and runs the caller's listener.
     */
    public static AlertDialog createLoginDialog(final Context context, String title, String message, final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ico_warning);
        //add title
        builder.setTitle(title);
        //add message
        builder.setMessage(message);
        //add Login button
        builder.setPositiveButton(context.getString(R.string.action_login), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For MainActivity, account info is refreshed before the account screen opens.
                // DocumentActivity starts AccountActivity for a result with request code 111.
                // SplashActivity asks for re-authentication and opens the main activity with true
                // on success. AccountActivity restarts itself. For any other context type, the
                // Login button only closes the dialog.
                if (context instanceof MainActivity) {
                    ((MainActivity) context).refreshAccountInfo();
                    ((MainActivity) context).openAccountScreen();
                } else if (context instanceof DocumentActivity) {
                    Intent intent = new Intent(context, AccountActivity.class);
                    // The extra key is prefixed with the target activity's name and carries false
                    // as its value.
                    intent.putExtra("AccountActivity:InvitationCode", false);
                    ((DocumentActivity) context).startActivityForResult(intent, 111);
                } else if (context instanceof SplashActivity) {
                    AppApi.showReAuthDialog(context, new ReAuthListener() {
                        @Override
                        public void onReAuthenSuccess() {
                            ((SplashActivity) context).openMainActivity(true);
                        }
                    });
                } else if (context instanceof AccountActivity) {
                    ((AccountActivity) context).finish();
                    // finish() only schedules teardown, so this activity can still start a fresh
                    // copy of itself from its own intent; this recreates the account screen.
                    context.startActivity(((AccountActivity) context).getIntent());
                }
            }
        });
        //add OK button
        builder.setNegativeButton(context.getString(R.string.action_ok), listener);
        builder.setCancelable(false);

        // show() both creates and displays the dialog, so the findViewById lookup below runs
        // against a window that is already set up.
        final AlertDialog alert = builder.show();

        int dividerId = context.getResources().getIdentifier("titleDivider", "id", "android");
        View divider = alert.findViewById(dividerId);

        return alert;
    }

    /**
     * Shows a non-cancelable info alert with a single Close button. If any of the four upgrade
     * dialogs is already open, the call returns without showing anything.
     */
    public static void showUpgratePopup(Context context, String message, int carrierId, int autoRenew) {
        if (!IS_UPGRATE_POPUP_SHOW) {
            IS_UPGRATE_POPUP_SHOW = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setIcon(R.drawable.ico_warning);
            //add title
            builder.setTitle(context.getString(R.string.dialog_title_info));
            //add message
            builder.setMessage(message);
            //add Close button
            builder.setPositiveButton(context.getString(R.string.action_close), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The shared flag is cleared before dismiss, which frees the slot for any of
                    // the four upgrade dialogs.
                    IS_UPGRATE_POPUP_SHOW = false;
                    dialog.dismiss();
                }
            });
            builder.setCancelable(false);
            AlertDialog alert = builder.create();
            alert.show();
        }
        return;
    }

    /**
     * Custom-layout upgrade offer under the shared upgrade guard. The message, button labels and
     * click handlers are set in onShow, once the inflated layout is attached to the dialog's
     * window. Every exit goes through one of the two buttons, because the dialog is not
     * cancelable. Both buttons clear the guard.
     */
    public static void showUpgratePackageDialog(final Activity activity, final String message, final PackageInfo2 packageInfo) {
        if (!IS_UPGRATE_POPUP_SHOW) {
            IS_UPGRATE_POPUP_SHOW = true;
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setCancelable(false);
            final AlertDialog dialog = dialogBuilder.create();
            dialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_new_upgrate_package, null));
            // The title bar is removed so only the inflated layout is visible. The window feature
            // has to be requested before the dialog is shown and its content is installed.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    TextView messageTextView = (TextView) dialog.findViewById(R.id.tv_message);
                    messageTextView.setText(message);
                    Button leftButton = (Button) dialog.findViewById(R.id.button_left);
                    // Both button labels come from the PackageInfo2 object, so the layout's own
                    // text is replaced each time the dialog is shown.
                    leftButton.setText(packageInfo.getLeftButton());
                    leftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IS_UPGRATE_POPUP_SHOW = false;
                            dialog.dismiss();
                        }
                    });

                    Button rightButton = (Button) dialog.findViewById(R.id.button_right);
                    rightButton.setText(packageInfo.getRightButton());
                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IS_UPGRATE_POPUP_SHOW = false;
                            // Carrier id 2 stays in the current activity: it swaps in
                            // PackageVina3GFragment and expands the player, so the activity must
                            // be both a BaseActivity and a BasePlayerActivity. Any other carrier
                            // id opens DataVinaPackageActivity with the package info attached.
                            if (packageInfo.getCarrierId() == 2) {
                                ((BaseActivity) activity).changeFragment(PackageVina3GFragment.newInstance(), PackageVina3GFragment.TAG);
                                ((BasePlayerActivity) activity).expandPlayer();
                            } else {
                                Intent intent = new Intent(activity, DataVinaPackageActivity.class);
                                Bundle bundle = new Bundle();
                                // PackageInfo2 travels as a Serializable under this key, so the
                                // receiving activity has to read the same key.
                                bundle.putSerializable("DataVinaPackageActivity:UpgrateDataList", packageInfo);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            }
                            dialog.dismiss();
                        }
                    });
                }
            });
            dialog.show();
        }
    }

    /**
     * Uses the same layout pattern and shared guard as showUpgratePackageDialog, with labels taken
     * from alertDetail. The left button only closes the dialog. The right button always opens
     * ListIAProductFragment with the alert's package data and then expands the player, so the
     * activity must extend both BaseActivity and BasePlayerActivity.
     */
    public static void showGameUpdateDialog(final Activity activity, final String message, final AlertDetail alertDetail) {
        if (!IS_UPGRATE_POPUP_SHOW) {
            IS_UPGRATE_POPUP_SHOW = true;
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setCancelable(false);
            final AlertDialog dialog = dialogBuilder.create();
            dialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_game_update_package, null));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    TextView messageTextView = (TextView) dialog.findViewById(R.id.tv_message);
                    messageTextView.setText(message);
                    Button leftButton = (Button) dialog.findViewById(R.id.button_left);
                    leftButton.setText(alertDetail.getLeftButton());
                    leftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IS_UPGRATE_POPUP_SHOW = false;
                            dialog.dismiss();
                        }
                    });

                    Button rightButton = (Button) dialog.findViewById(R.id.button_right);
                    rightButton.setText(alertDetail.getRightButton());
                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IS_UPGRATE_POPUP_SHOW = false;
                            ((BaseActivity) activity).changeFragment(ListIAProductFragment.newInstance(alertDetail.getPackageData()), ListIAProductFragment.TAG);
                            ((BasePlayerActivity) activity).expandPlayer();
                            dialog.dismiss();
                        }
                    });
                }
            });
            dialog.show();
        }
    }

    /**
     * Works like showGameUpdateDialog, except that the right button chooses its target by host. An
     * AccountActivity host gets ListIapAccountFragment; any other host gets ListIAProductFragment.
     * Both paths then expand the player, so every host must also be a BasePlayerActivity.
     */
    public static void showQnetUpgrateDialog(final Activity activity, final String message, final AlertDetail alertDetail) {
        if (!IS_UPGRATE_POPUP_SHOW) {
            IS_UPGRATE_POPUP_SHOW = true;
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setCancelable(false);
            final AlertDialog dialog = dialogBuilder.create();
            dialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_qnet_upgrate_package, null));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    TextView messageTextView = (TextView) dialog.findViewById(R.id.tv_message);
                    messageTextView.setText(message);
                    Button leftButton = (Button) dialog.findViewById(R.id.button_left);
                    leftButton.setText(alertDetail.getLeftButton());
                    leftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IS_UPGRATE_POPUP_SHOW = false;
                            dialog.dismiss();
                        }
                    });

                    Button rightButton = (Button) dialog.findViewById(R.id.button_right);
                    rightButton.setText(alertDetail.getRightButton());
                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IS_UPGRATE_POPUP_SHOW = false;
                            // Both branches pass the same package data; only the fragment class
                            // and the cast used for changeFragment differ.
                            if (activity instanceof AccountActivity) {
                                ((AccountActivity) activity)
                                        .changeFragment(ListIapAccountFragment.newInstance(alertDetail.getPackageData()), ListIapAccountFragment.TAG);
                                ((BasePlayerActivity) activity).expandPlayer();
                            } else {
                                ((BaseActivity) activity).changeFragment(ListIAProductFragment.newInstance(alertDetail.getPackageData()), ListIAProductFragment.TAG);
                                ((BasePlayerActivity) activity).expandPlayer();
                            }
                            dialog.dismiss();
                        }
                    });
                }
            });
            dialog.show();
        }
    }

    /**
     * Builds but does not show the 3G SMS prompt. It returns null while a 3G popup is up, so
     * callers must check for null. The flag is set here at build time and cleared only by this
     * dialog's buttons, so the caller has to show the returned dialog.
     */
    public static AlertDialog create3GSmsDialog(Context context, final Popup3GInfo info) {
        if (!IS_3G_POPUP_SHOW) {
            IS_3G_POPUP_SHOW = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setIcon(R.drawable.ico_warning);
            //add title
            builder.setTitle(info.getTitle());
            //add message
            builder.setMessage(info.getMessage());
            //add positive button (Đồng ý)
            builder.setPositiveButton(context.getString(R.string.action_next), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    IS_3G_POPUP_SHOW = false;
                    // ACTION_SENDTO with an smsto: URI opens a message composer addressed to the
                    // popup's number, and the sms_body extra fills in the prefilled text.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("smsto:" + info.getSmsNumber()));  // This ensures only SMS apps respond
                    intent.putExtra("sms_body", info.getSmsContent());
                    context.startActivity(intent);
                }
            });
            //add negative button (bỏ qua)
            builder.setNegativeButton(context.getString(R.string.action_skip), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Skip only clears the guard. As a standard builder button, it closes the
                    // dialog by itself.
                    IS_3G_POPUP_SHOW = false;
                }
            });
            builder.setCancelable(false);
            return builder.create();
        }
        return null;

    }

    /**
     * Builds but does not show an image popup from the PopupMessage fields; the image URL is the
     * popup content and the server supplies the button texts and colors. It returns the new dialog
     * when no 3G popup is up, otherwise null. The left button and the close icon both route to the
     * first listener, which only clears the guard.
     */
    public static AlertDialog create3GPopup(final Activity activity, final PopupMessage popup) {
        if (!IS_3G_POPUP_SHOW) {
            IS_3G_POPUP_SHOW = true;
            return createImageDialog(activity,
                    popup.getPopupContent(),
                    popup.getTextButtonLeft(),
                    popup.getTextButtonRight(),
                    popup.getButtonColor(),
                    popup.getTextColor(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IS_3G_POPUP_SHOW = false;
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IS_3G_POPUP_SHOW = false;
                            try {
                                // Every action type clears IS_3G_POPUP_SHOW, since the wrapper
                                // dismisses the dialog afterwards. ACTION_ERROR shows an error alert;
                                // other types do nothing before the dismiss.
                                if (popup.getActionType() == PopupMessage.ACTION_SENT_TO_SMS) {
                                    IS_3G_POPUP_SHOW = false;
                                    Intent msgIntent = new Intent(Intent.ACTION_SENDTO);
                                    // The recipient comes from getSentTo and the message body from
                                    // getSyntax.
                                    msgIntent.setData(Uri.parse("smsto:" + popup.getSentTo()));  // This ensures only SMS apps respond
                                    msgIntent.putExtra("sms_body", popup.getSyntax());
                                    activity.startActivity(msgIntent);
                                } else if (popup.getActionType() == PopupMessage.ACTION_ERROR) {
                                    createAlertDialog(activity,
                                            activity.getString(R.string.dialog_title),
                                            activity.getString(R.string.popup_3g_action_error),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            } catch (Exception ignored) {
                                // Any exception thrown by the action falls back to the same error
                                // alert that ACTION_ERROR shows. One example is
                                // ActivityNotFoundException, raised when no app handles the SMS
                                // intent.
                                PopupDialogs.createAlertDialog(activity,
                                        activity.getString(R.string.dialog_title),
                                        activity.getString(R.string.popup_3g_action_error),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        }
                    });
        }
        return null;
    }

    /**
     * Blocking alert whose only button closes the whole application. The guard stops a second copy
     * from stacking when several requests report a foreign IP.
     */
    public static void showForeignIpDialog(final Context context, String message) {
        if (!IS_FOREIGN_IP_POPUP_SHOW) {
            IS_FOREIGN_IP_POPUP_SHOW = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setIcon(R.drawable.ico_warning);
            //add title
            builder.setTitle(context.getString(R.string.dialog_title));
            //add message
            builder.setMessage(message);
            //add OK button
            builder.setPositiveButton(context.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    IS_FOREIGN_IP_POPUP_SHOW = false;
                    // The flag is cleared before exit, so if the process survives, a later call
                    // can show the alert again.
                    MainApp.exitApplication();
                }
            });
            builder.setCancelable(false);

            final AlertDialog alert = builder.show();

            int dividerId = context.getResources().getIdentifier("titleDivider", "id", "android");
            View divider = alert.findViewById(dividerId);
            alert.show();
        }
    }

    /**
     * Builds but does not show a borderless popup with a remote image, two colored buttons and a
     * close icon. Each button runs its listener first and then dismisses. The close icon also runs
     * leftListener, so callers should treat closing the same as the left choice. Neither listener
     * may be null, because they are called without a check.
     */
    public static AlertDialog createImageDialog(final Activity activity,
                                                final String imageUrl,
                                                final String leftText,
                                                final String rightText,
                                                final String buttonBackGroundColor,
                                                final String buttonTextColor,
                                                final View.OnClickListener leftListener,
                                                final View.OnClickListener rightListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setCancelable(false);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_image, null));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // With a transparent window background, only the layout's own shape shows around
                // the image.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                final ImageView image = (ImageView) dialog.findViewById(R.id.dialogImage);

                try {
                    // Height follows width at an 8:5 ratio; for example, a view 500 px wide
                    // becomes 500*8/5 = 800 px tall. Integer division truncates, so 333 px gives
                    // 532. If the width is still 0 when onShow runs, the image gets a 0 by 0 size.
                    int width = image.getWidth();
                    int height = width * 8 / 5;
                    image.setLayoutParams(new LinearLayout.LayoutParams(width, height));

                    // Glide ties the load to the activity's lifecycle. Both callbacks return
                    // false, so Glide still handles placing the image, or the failure, into the
                    // view itself.
                    Glide.with(activity)
                            .load(imageUrl)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(image);
                } catch (Exception ignored) {

                }
                // Any exception from sizing or loading is swallowed above, so the buttons are
                // still wired when the image fails.
                Button leftButton = (Button) dialog.findViewById(R.id.button_left);

                try {
                    // Background and text color share one try block. If the background string
                    // fails Color.parseColor, for example when it is null or has no leading '#',
                    // the text color is skipped too and the layout's defaults remain.
                    leftButton.setBackgroundColor(Color.parseColor(buttonBackGroundColor));
                    leftButton.setTextColor(Color.parseColor(buttonTextColor));
                } catch (Exception ignored) {
                }

                leftButton.setText(leftText);
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener runs before dismiss, so it can still use the dialog's views
                        // and state.
                        leftListener.onClick(view);
                        dialog.dismiss();
                    }
                });


                Button rightButton = (Button) dialog.findViewById(R.id.button_right);

                try {
                    rightButton.setBackgroundColor(Color.parseColor(buttonBackGroundColor));
                    rightButton.setTextColor(Color.parseColor(buttonTextColor));
                } catch (Exception ignored) {
                }

                rightButton.setText(rightText);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rightListener.onClick(view);
                        dialog.dismiss();
                    }
                });

                // The close icon calls leftListener, not a separate listener, so the caller's
                // left-side cleanup, such as clearing a guard, also runs on close.
                ImageView closeImageView = (ImageView) dialog.findViewById(R.id.imageView_close);
                closeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        leftListener.onClick(view);
                        dialog.dismiss();
                    }
                });
            }
        });
        return dialog;
    }

    /**
     * Lets the user replace the API base URL at runtime. The field starts with the current
     * ApiUrls.URL_BASE. A non-empty Next stores and persists the new value, blanks the saved FCM
     * token, clears the login session and restarts through the splash screen. The guard is cleared
     * on back press, on the Back button and on a successful Next.
     */
    public static void showChangeApiDialog(final Activity activity) {
        if (!PopupDialogs.IS_CHANGE_API_POPUP_SHOW) {
            PopupDialogs.IS_CHANGE_API_POPUP_SHOW = true;
            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.dialog_change_api);
            // Outside taps are ignored, but back press still cancels the dialog, and the cancel
            // listener then clears the guard.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    PopupDialogs.IS_CHANGE_API_POPUP_SHOW = false;
                }
            });

            final EditText changeLinkEdittext = (EditText) dialog.findViewById(R.id.edittext_change_link);
            changeLinkEdittext.setText(ApiUrls.URL_BASE);

            //Back button setup
            Button backButton = (Button) dialog.findViewById(R.id.button_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    PopupDialogs.IS_CHANGE_API_POPUP_SHOW = false;
                    dialog.dismiss();
                }
            });

            //Next button setup
            final Button nextButton = (Button) dialog.findViewById(R.id.button_next);
            nextButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Empty input marks the field with an error and keeps focus there, leaving the
                    // dialog open. Any non-empty text is accepted.
                    if (changeLinkEdittext.getText().length() > 0) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(nextButton.getWindowToken(), 0);

                        // The static field is updated first, so later reads of ApiUrls.URL_BASE
                        // see the new value. commit() writes the preferences synchronously, so the
                        // URL is saved before the activity restarts below.
                        ApiUrls.URL_BASE = changeLinkEdittext.getText().toString();
                        SharedPreferences prefs = activity.getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("ArgBaseURL", ApiUrls.URL_BASE);
                        editor.commit();

                        SharedPreferences tempPrefs = activity.getSharedPreferences("FCM_TOKEN", Context.MODE_PRIVATE);
                        tempPrefs.edit().putString("FCM_KEY_TOKEN", "").commit();

                        PopupDialogs.IS_CHANGE_API_POPUP_SHOW = false;

                        // The session is cleared before the restart, so the restarted app comes up
                        // without the previous login.
                        AppApi.clearLoginSession();
                        // From MainActivity, the app hands off to SplashActivity with isAppStart
                        // set to false and finishes itself. SplashActivity restarts itself with
                        // its own intent. Other hosts get no restart.
                        if (activity instanceof MainActivity) {
                            Intent intent = new Intent(activity, SplashActivity.class);
                            intent.putExtra("SplashActivity:isAppStart", false);
                            activity.startActivity(intent);
                            activity.finish();
                        } else if (activity instanceof SplashActivity) {
                            activity.finish();
                            activity.startActivity(activity.getIntent());
                        }
                    } else {
                        changeLinkEdittext.setError(activity.getString(R.string.error_invitation_code_empty));
                        changeLinkEdittext.requestFocus();
                    }
                }
            });

            dialog.show();
            // The window is sized after show(), so the dialog spans the full width and wraps its
            // content height.
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Password gate in front of showChangeApiDialog. Its guard is cleared in onDismiss, which runs
     * on every close path, including back press and the dismiss after a correct password.
     */
    public static void showConfigSysPassDialog(final Activity activity) {
        if (!PopupDialogs.IS_CONFIG_SYS_PASS_POPUP_SHOW) {
            PopupDialogs.IS_CONFIG_SYS_PASS_POPUP_SHOW = true;
            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.dialog_config_sys_pass);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    PopupDialogs.IS_CONFIG_SYS_PASS_POPUP_SHOW = false;
                }
            });

            final EditText passwordEdittext = (EditText) dialog.findViewById(R.id.edittext_password);
            final TextView errorTextView = (TextView) dialog.findViewById(R.id.error_textview);
            // The error text stays hidden until a submit is empty or wrong. Each failed submit
            // reuses the same view with new text.
            errorTextView.setVisibility(View.GONE);

            //Next button setup
            final Button nextButton = (Button) dialog.findViewById(R.id.button_next);
            nextButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (passwordEdittext.getText().length() > 0) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(nextButton.getWindowToken(), 0);

                        // The input's MD5 hex is compared with the config_sys_pass string
                        // resource. A match opens the change-API dialog and closes this one; a
                        // mismatch keeps this dialog open with an error.
                        if (activity.getString(R.string.config_sys_pass).equals(AppUtils.md5(passwordEdittext.getText().toString()))) {
                            // The change-API dialog is opened before this one is dismissed. It has
                            // its own guard, so it is unaffected when this dialog's flag resets in
                            // onDismiss.
                            PopupDialogs.showChangeApiDialog(activity);
                            dialog.dismiss();
                        } else {
                            errorTextView.setText(activity.getString(R.string.wrong_pass));
                            errorTextView.setVisibility(View.VISIBLE);
                            passwordEdittext.requestFocus();
                        }
                    } else {
                        errorTextView.setText(activity.getString(R.string.error_invitation_code_empty));
                        errorTextView.setVisibility(View.VISIBLE);
                        passwordEdittext.requestFocus();
                    }
                }
            });

            dialog.show();
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Every error is logged, but an alert appears only when AppConfig's getApiLog returns 1. An
     * error whose message equals the stored one is dropped. For example, two identical errors a
     * minute apart give one alert, while a different message is shown at once and replaces the
     * stored error. The stored error is cleared five minutes after each show.
     */
    public static void showErrorDialog(Context context, ErrorMessage error, DialogInterface.OnClickListener listener) {
        LogUtil.logInfo("ErrorParse", error.getMessage());
        if (AppConfig.getInstance().getApiLog() == 1) {
            // A null stored error means nothing has been shown recently, so the alert is shown
            // unconditionally.
            if (PopupDialogs.error == null) {
                PopupDialogs.error = error;
                resetErrorState();
                createAlertDialog(context,
                        context.getString(R.string.dialog_title_info),
                        error.getMessage(),
                        listener)
                        .show();
            } else {
                // Only the message text is compared. A new ErrorMessage object with the same text
                // counts as a duplicate.
                if (!PopupDialogs.error.getMessage().equals(error.getMessage())) {
                    PopupDialogs.error = error;
                    resetErrorState();
                    createAlertDialog(context,
                            context.getString(R.string.dialog_title_info),
                            error.getMessage(),
                            listener)
                            .show();
                }
            }
        }
    }

    /**
     * Posts a task that sets the stored error back to null after TimeUnit.MINUTES.toMillis(5),
     * which is 300000 ms. new Handler() binds to the calling thread's Looper, so this must run on
     * a thread that has one, such as the main thread. Each call posts its own task, and earlier
     * tasks are not removed.
     */
    public static void resetErrorState() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                error = null;
            }
        }, TimeUnit.MINUTES.toMillis(5));
    }

    /**
     * Shows an alert whose OK button acts on the player only when the host is a BasePlayerActivity
     * with a non-null playerFragment. Any other host just closes the alert.
     */
    public static void showPlayerErrorDialog(final Context context, String message) {
        createAlertDialog(context, context.getString(R.string.dialog_title),
                message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Playback is stopped only while the player is visible, but the player is
                        // expanded in both cases.
                        if (context instanceof BasePlayerActivity && ((BasePlayerActivity) context).playerFragment != null) {
                            if (((BasePlayerActivity) context).isPlayerVisible) {
                                ((BasePlayerActivity) context).playerFragment.stopPlayback();
                            }
                            ((BasePlayerActivity) context).expandPlayer();
                        }
                    }
                }).show();
    }

    /**
     * No show guard, so repeated calls stack dialogs. The button labels come from the layout. The
     * left and right buttons run their listeners and then dismiss.
     */
    public static void showVinaRegistDialog(final Activity activity, final String message, final View.OnClickListener leftListener, final View.OnClickListener rightListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setCancelable(false);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_vina_regist, null));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                TextView messageTextView = (TextView) dialog.findViewById(R.id.tv_message);
                messageTextView.setText(message);
                Button leftButton = (Button) dialog.findViewById(R.id.button_left);
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        leftListener.onClick(view);
                        dialog.dismiss();
                    }
                });

                Button rightButton = (Button) dialog.findViewById(R.id.button_right);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rightListener.onClick(view);
                        dialog.dismiss();
                    }
                });

                // The close icon dismisses without calling either listener, unlike
                // createImageDialog, where close runs leftListener.
                ImageView closeButton = (ImageView) dialog.findViewById(R.id.imageView_close);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Guarded alert with a single Next button. Because the dialog is not cancelable, that button
     * is the only way to clear the guard. listener must be non-null, since it is called directly.
     */
    public static void showOverDeviceLoginDialog(Context context, String message, final DialogInterface.OnClickListener listener) {
        if (!IS_OVER_DEVICE_LOGIN_POPUP_SHOW) {
            IS_OVER_DEVICE_LOGIN_POPUP_SHOW = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setIcon(R.drawable.ico_warning);
            //add title
            builder.setTitle(context.getString(R.string.dialog_title_info));
            //add message
            builder.setMessage(message);
            //add Next button
            builder.setPositiveButton(context.getString(R.string.action_next), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The guard is cleared before the caller's listener runs, so the listener can
                    // show this dialog again.
                    IS_OVER_DEVICE_LOGIN_POPUP_SHOW = false;
                    listener.onClick(dialog, which);
                }
            });
            builder.setCancelable(false);
            AlertDialog alert = builder.create();
            alert.show();
        }
        return;
    }

    /**
     * The host must be a MainActivity, because the alert is built by its getInstanceAlertDialog
     * with OK and Cancel labels.
     */
    public static void showRequiredLoginDialog(final Activity activity, String message, final DialogInterface.OnClickListener listener) {
        if (!IS_REQUIRED_LOGIN_POPUP_SHOW) {
            IS_REQUIRED_LOGIN_POPUP_SHOW = true;
            ((MainActivity) activity).getInstanceAlertDialog(activity,
                    activity.getString(R.string.dialog_title_info),
                    message,
                    activity.getString(R.string.action_ok),
                    activity.getString(R.string.action_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both buttons clear the guard, but only OK forwards the click to the
                            // caller's listener.
                            IS_REQUIRED_LOGIN_POPUP_SHOW = false;
                            listener.onClick(dialog, which);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IS_REQUIRED_LOGIN_POPUP_SHOW = false;
                        }
                    }).show();
        }
    }

    /**
     * Unguarded one-button alert whose button label is the iap_cancel_popup string. The button
     * forwards the click to listener, which must be non-null.
     */
    public static void showIapCancelDialog(final Context context, String message, final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ico_warning);
        //add title
        builder.setTitle(context.getString(R.string.dialog_title_info));
        //add message
        builder.setMessage(message);
        //add Close button
        builder.setPositiveButton(context.getString(R.string.iap_cancel_popup), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog, which);
            }
        });
        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();
        return;
    }

    /**
     * The message comes from the errormsg_request_login resource instead of a parameter. OK
     * forwards to listener; Cancel only dismisses.
     */
    public static void showLoginRequestDialog(final Context context, final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ico_warning);
        //add title
        builder.setTitle(context.getString(R.string.dialog_title_info));
        //add message
        builder.setMessage(R.string.errormsg_request_login);
        //add OK button
        builder.setPositiveButton(context.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog, which);
            }
        });
        //add Cancel button
        builder.setNegativeButton(context.getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The message is the fixed iap_content_purchase_fail resource. The dialog is not cancelable,
     * so the OK button, which forwards to listener, is the only way out.
     */
    public static void showIapPurchaseFailDialog(final Context context, final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ico_warning);
        //add title
        builder.setTitle(context.getString(R.string.dialog_title_info));
        //add message
        builder.setMessage(R.string.iap_content_purchase_fail);
        //add OK button
        builder.setPositiveButton(context.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog, which);
            }
        });
        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * OK forwards the click to listener, which must be non-null, and Cancel closes the dialog
     * without notifying the caller. This is the same two-button layout as showLoginRequestDialog,
     * but with a caller-supplied message.
     */
    public static void showConfirmDialog(final Context context, String message, final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ico_warning);
        //add title
        builder.setTitle(context.getString(R.string.dialog_title_info));
        //add message
        builder.setMessage(message);
        //add OK button
        builder.setPositiveButton(context.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog, which);
            }
        });
        //add Cancel button
        builder.setNegativeButton(context.getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Unguarded one-button alert that forwards OK to listener. Unlike showMessage, listener may
     * not be null, because the wrapper calls it directly.
     */
    public static void showMessageDialog(final Context context, String message, final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ico_warning);
        //add title
        builder.setTitle(context.getString(R.string.dialog_title_info));
        //add message
        builder.setMessage(message);
        //add OK button
        builder.setPositiveButton(context.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog, which);
            }
        });
        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows the message in an alert whose only OK button closes it. There is no show guard.
     */
    public static void showMessage(final Context context, String message) {
        createAlertDialog(context, context.getString(R.string.dialog_title_info), message, null).show();
    }

    /**
     * Same single-button forwarding alert as showMessageDialog. Repeated calls each stack a new
     * dialog.
     */
    public static void showInfoDialog(final Context context, String message, final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ico_warning);
        //add title
        builder.setTitle(context.getString(R.string.dialog_title_info));
        //add message
        builder.setMessage(message);
        //add OK button
        builder.setPositiveButton(context.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog, which);
            }
        });
        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same single-button forwarding alert, except that the button label is the general_ok string
     * instead of action_ok.
     */
    public static void showGeneralDialog(final Context context, String message, final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ico_warning);
        //add title
        builder.setTitle(context.getString(R.string.dialog_title_info));
        //add message
        builder.setMessage(message);
        //add OK button
        builder.setPositiveButton(context.getString(R.string.general_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog, which);
            }
        });
        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();
    }
}
