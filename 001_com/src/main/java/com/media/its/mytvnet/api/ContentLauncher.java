/*
 * Turns a content type and id into an on-screen action: it asks the server for play data and, by
 * the returned result code, opens a player with an info fragment, shows a dialog, or retries after
 * re-authentication. openByType picks one of six open methods. Each builds a fresh params map,
 * fires an asynchronous request and handles the reply in its callback. The success paths cast the
 * shared Context field to BasePlayerActivity or BaseActivity. openMovie and openClip also write
 * the static cast fields of CastOptionsProvider before opening the player.
 */
package com.media.its.mytvnet.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.chromecast.CastOptionsProvider;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.gui.bluesea.BlueseaClipInfoFragment;
import com.media.its.mytvnet.gui.channel.ChannelScheduleTabFragment;
import com.media.its.mytvnet.gui.clip.ClipInfoFragment;
import com.media.its.mytvnet.gui.livestream.LivestreamInfoFragment;
import com.media.its.mytvnet.gui.movie.MovieInfoFragment;
import com.media.its.mytvnet.gui.package_4k.Info4kFragment;
import com.media.its.mytvnet.gui.vina_promotion.VinaPromoFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ChannelInfo;
import com.media.its.mytvnet.model.ContentDetail;
import com.media.its.mytvnet.model.ContentDetail2;
import com.media.its.mytvnet.model.ContentInfo;
import com.media.its.mytvnet.model.Movie;

import java.util.HashMap;

public class ContentLauncher {

    /**
     * Used for every dialog, string lookup and activity start. Playback paths need it to be a
     * BasePlayerActivity, and the 713, 716 and 800 branches need a BaseActivity; any other Context
     * makes that cast throw ClassCastException inside the callback.
     */
    Context context;

    public ContentLauncher(Context context) {
        this.context = context;
    }

    /**
     * Dispatches on typeId: 1 and 24 go to openLiveChannel, 2 to openMovie, 33 to openLivestream,
     * 34 to openBlueseaClip and 36 to openMovie4k. Every other value, including 0 or negatives,
     * falls through to openClip; for example openByType(5, 42) requests clip 42.
     */
    public void openByType(int typeId, int contentId) {

        if (typeId == 1 || typeId == 24) {
            openLiveChannel(contentId);
        } else if (typeId == 2) {
            openMovie(contentId);
        } else if (typeId == 33) {
            openLivestream(contentId);
        } else if (typeId == 34) {
            // typeId is forwarded, so from here the request always carries type_id 34.
            openBlueseaClip(typeId, contentId);
        } else if (typeId == 36) {
            openMovie4k(contentId);
        } else {
            openClip(contentId);
        }
    }

    public void openLiveChannel(final int channelId) {

        // Ids are sent as strings built by concatenation, so channel 7 is sent as "7"; action is
        // fixed to live for this request.
        HashMap<String, String> params = new HashMap<>();
        params.put("channel_id", "" + channelId);
        params.put("action", "live");

        ApiCalls.fetchContentAndLogDuration(new ResultCallback<ApiResponse2<ChannelInfo>>() {
            @Override
            public void onSuccess(final ApiResponse2<ChannelInfo> response) {

                // Playback needs both a zero result and play equal to 1. A zero result with any
                // other play value skips this branch and is tested against the later codes, so it
                // reaches the generic dialog unless one of them matches.
                if (response.getResult() == 0 && response.getData().getPlay() == 1) {

                    // Channels flagged isKplus are handed whole to ApiCalls.openChannelSchedule
                    // instead of going through the local fragment setup below.
                    if (response.getData().isKplus()) {

                        ApiCalls.openChannelSchedule((BasePlayerActivity) context, response.getData());
                    } else {
                        ChannelScheduleTabFragment fragment = ChannelScheduleTabFragment.newInstance();

                        Bundle bundle = new Bundle();

                        // The channel id is stored in the arguments as a String, not an int, next
                        // to the name and the smartphone thumbnail. routePlayer then gets the same
                        // id, the mf code, the TSTV flag, the type, an empty string and both
                        // provider flags.
                        bundle.putString("channelId", "" + response.getData().getChannelId());
                        bundle.putString("castName", response.getData().getChannelName());
                        bundle.putString("castImageThumbnailUrl", response.getData().getThumbnailSmartphone());
                        fragment.setArguments(bundle);

                        ((BasePlayerActivity) context).routePlayer(fragment, "ChannelSchedule",
                                true,
                                "" + response.getData().getChannelId(),
                                response.getData().getMfCode(),
                                response.getData().getTstvPlay(),
                                response.getData().getType(),
                                "",
                                response.getData().isKplus(),
                                response.getData().isVtvcab());
                    }

                } else if (response.getResult() == 614) {
                    // Result 614 shows the upgrade popup with the server message; the two -1
                    // arguments are passed through as they are.
                    PopupDialogs.showUpgratePopup(context, response.getMessage(), -1, -1);
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // If the app config reports ready or refreshing, the same channel is requested
                    // again after 500 ms without new credentials. This repeats while the server
                    // keeps returning a re-auth code and either flag stays set. Otherwise
                    // reAuthenticate runs first, and the channel is reopened only from its success
                    // callback.
                    if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {
                        // The no-argument Handler binds to the looper of the thread running this
                        // callback, so the retry runs on that same thread.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                openLiveChannel(channelId);
                            }
                        }, 500);
                    } else {
                        // Only a success listener is supplied, so if re-authentication does not
                        // succeed, this method does not reopen the channel and shows no message of
                        // its own.
                        AppApi.reAuthenticate(false, context, new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                openLiveChannel(channelId);
                            }
                        });
                    }
                } else if (response.getResult() == -99) {
                    // Result -99 is checked before 713 and shows the foreign IP dialog with the
                    // server message.
                    PopupDialogs.showForeignIpDialog(context, response.getMessage());
                } else if (response.getResult() == 713) {

                    // Result 713 offers two actions. The first opens an SMS composer addressed to
                    // the response's mobile syntax, with the register syntax as the message body.
                    // The second swaps in VinaPromoFragment.
                    PopupDialogs.showVinaRegistDialog((BaseActivity) context, response.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener keeps the final response reference, so the SMS number
                            // and body are read when the button is tapped, not when the dialog is
                            // built.
                            Intent intent = new Intent(Intent.ACTION_SENDTO,
                                    Uri.parse("smsto:" + response.getData().getMobileSyntax()));
                            intent.putExtra("sms_body", response.getData().getRegisterSyntax());
                            context.startActivity(intent);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((BaseActivity) context).changeFragment(VinaPromoFragment.newInstance(), "VinaPromoFragment");
                        }
                    });

                } else if (response.getResult() == 716 && response.getData().getPackageInfo() != null) {
                    // Results 716 and 800 need their package or payment info. When that info is
                    // null, the result skips these branches and ends in the generic dialog below.
                    PopupDialogs.showUpgratePackageDialog((BaseActivity) context, response.getMessage(), response.getData().getPackageInfo());
                } else if (response.getResult() == 800 && response.getData().getPaymentInfo() != null) {
                    PopupDialogs.showQnetUpgrateDialog((BaseActivity) context, response.getMessage(), response.getData().getPaymentInfo());
                } else {
                    // Fallback for every remaining result: a warning dialog that shows the server
                    // message.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setIcon(R.drawable.ico_warning);
                    alertDialog.setTitle(context.getString(R.string.dialog_title_info));
                    alertDialog.setMessage(response.getMessage());
                    alertDialog.setPositiveButton(context.getString(R.string.action_close), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int which) {
                        }
                    });
                    // Being non-cancelable, back or an outside tap cannot close it; the close
                    // button, whose listener does nothing, only dismisses it.
                    alertDialog.setCancelable(false);
                    alertDialog.create().show();
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // HTTP and transport errors from the request end here. The empty listener means
                // closing the error dialog triggers no retry or navigation.
                PopupDialogs.showErrorDialog(context, error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        }, params);
    }

    public void openMovie(final int movieId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("movie_id", "" + movieId);

        // Loads the movie through ContentApi4; this method has no branches for 614, 713, 716 or
        // 800.
        ContentApi4.loadContentAndLogDuration(params, new ResultCallback<ApiResponse2<Movie>>() {
            @Override
            public void onSuccess(final ApiResponse2<Movie> response) {
                if (response.getResult() == 0) {
                    Movie movie = response.getData();

                    // The static cast fields are written before the player opens, so they describe
                    // this movie. Being static, they keep these values until another open call
                    // overwrites them.
                    CastOptionsProvider.castImageThumbnailUrl = movie.getHorizontalPoster();
                    CastOptionsProvider.castName = movie.getMovieName();
                    CastOptionsProvider.isPlay = true;

                    ((BasePlayerActivity) context).openPlayer(MovieInfoFragment.newInstance("" + movie.getMovieId(), movie.getHorizontalPoster()), "MovieInfoFragment", true,
                            "" + movie.getMovieId(),
                            movie.getMovieName(),
                            1,
                            movie.getHorizontalPoster(),
                            movie.getTypeId());
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // Same re-authentication handling as openLiveChannel, retrying this movie id
                    // either after 500 ms or after a successful re-auth.
                    if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                openMovie(movieId);
                            }
                        }, 500);
                    } else {
                        AppApi.reAuthenticate(false, context, new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                openMovie(movieId);
                            }
                        });
                    }
                } else if (response.getResult() == -99) {
                    // Result -99 shows the foreign IP dialog, as in the other open methods.
                    PopupDialogs.showForeignIpDialog(context, response.getMessage());
                } else {
                    // Any other non-zero result, including 614 and 713, shows a plain alert titled
                    // with dialog_title and the server message.
                    PopupDialogs.createAlertDialog(context,
                            context.getString(R.string.dialog_title),
                            response.getMessage(),
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int which) {

                                }
                            }).show();
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                PopupDialogs.showErrorDialog(context, error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }

    public void openLivestream(final int contentId) {

        // Covers only the synchronous part: building params and starting the request. The
        // callbacks below run later, outside this try.
        try {

            HashMap<String, String> params = new HashMap<>();
            params.put("content_id", "" + contentId);

            // Unlike the other open methods, this one goes through
            // ContentService.fetchContentPlayInfoWithLog and receives a ContentDetail.
            ContentService.fetchContentPlayInfoWithLog(params, new ResultCallback<ApiResponse2<ContentDetail>>() {
                @Override
                public void onSuccess(final ApiResponse2<ContentDetail> response) {
                    // The data is read before the result check. Only the result-0 and 713 branches
                    // dereference it.
                    final ContentDetail contentDetail = response.getData();
                    // On success the fragment gets id, name, description and view count. The
                    // player gets the id, name, the literal 3, start time, VOD type and horizontal
                    // poster, with false as its third argument where openMovie passes true. No
                    // cast fields are written on this path.
                    if (response.getResult() == 0) {

                        ((BasePlayerActivity) context).openPlayer(LivestreamInfoFragment.newInstance(String.valueOf(contentDetail.getContentId()),
                                contentDetail.getName(),
                                contentDetail.getDescription(),
                                contentDetail.getViewCount()),
                                "LivestreamInfoFragment",
                                false,
                                String.valueOf(contentDetail.getContentId()),
                                contentDetail.getName(),
                                3,
                                contentDetail.getStartTime(),
                                contentDetail.getVodType(),
                                contentDetail.getHorPoster()
                        );

                    } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                        // Re-authentication handling identical to openLiveChannel, reopening this
                        // content id.
                        if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    openLivestream(contentId);
                                }
                            }, 500);
                        } else {
                            AppApi.reAuthenticate(false, context, new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    openLivestream(contentId);
                                }
                            });
                        }
                    } else if (response.getResult() == -99) {
                        PopupDialogs.showForeignIpDialog(context, response.getMessage());
                    } else if (response.getResult() == 713) {

                        // Same two-action 713 dialog as in openLiveChannel, again reading the SMS
                        // data from the response at tap time.
                        PopupDialogs.showVinaRegistDialog((BaseActivity) context, response.getMessage(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_SENDTO,
                                        Uri.parse("smsto:" + response.getData().getMobileSyntax()));
                                intent.putExtra("sms_body", response.getData().getRegisterSyntax());
                                context.startActivity(intent);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ((BaseActivity) context).changeFragment(VinaPromoFragment.newInstance(), "VinaPromoFragment");
                            }
                        });

                    } else {
                        // Results other than 0, re-auth codes, -99 and 713 show the plain alert
                        // with the server message.
                        PopupDialogs.createAlertDialog(context,
                                context.getString(R.string.dialog_title),
                                response.getMessage(),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int which) {

                                    }
                                }).show();
                    }
                }

                @Override
                public void onError(ErrorMessage error) {
                    PopupDialogs.showErrorDialog(context, error, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            // failures while starting the request are ignored
        }
    }

    public void openClip(final int clipId) {

        HashMap<String, String> params = new HashMap<>();
        params.put("clip_id", "" + clipId);

        // Requests clip play data through ContentApi2.fetchClipPlay with clip_id. The handling
        // follows openMovie except for the fragment and a longer player argument list that adds
        // provider id and price.
        ContentApi2.fetchClipPlay(params, new ResultCallback<ApiResponse2<ContentDetail2>>() {
            @Override
            public void onSuccess(final ApiResponse2<ContentDetail2> response) {

                if (response.getResult() == 0) {

                    // Cast fields take the clip's horizontal poster and name before the player
                    // opens, overwriting any earlier movie or clip values.
                    CastOptionsProvider.castImageThumbnailUrl = response.getData().getHorizontalPoster();
                    CastOptionsProvider.castName = response.getData().getContentName();
                    CastOptionsProvider.isPlay = true;

                    ((BasePlayerActivity) context).openPlayer(ClipInfoFragment.newInstance(String.valueOf(response.getData().getContentId()), response.getData().getContentName()),
                            "ClipInfoFragment",
                            false,
                            "" + response.getData().getContentId(),
                            1,
                            response.getData().getContentName(),
                            response.getData().getHorizontalPoster(),
                            response.getData().getProviderId(),
                            response.getData().getContentPrice(),
                            response.getData().getTypeId());
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // Re-auth retry as in the other open methods, reopening this clip id.
                    if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                openClip(clipId);
                            }
                        }, 500);
                    } else {
                        AppApi.reAuthenticate(false, context, new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                openClip(clipId);
                            }
                        });
                    }
                } else if (response.getResult() == -99) {
                    PopupDialogs.showForeignIpDialog(context, response.getMessage());
                } else {
                    // Every other non-zero result, including 713, gets only the generic alert
                    // here; no registration dialog is offered.
                    PopupDialogs.createAlertDialog(context,
                            context.getString(R.string.dialog_title),
                            response.getMessage(),
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int which) {

                                }
                            }).show();
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                PopupDialogs.showErrorDialog(context, error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }

    public void openBlueseaClip(final int typeId, final int contentId) {

        HashMap<String, String> params = new HashMap<>();
        // Sends both content_id and type_id. openByType always passes 34, but a direct caller can
        // pass any type.
        params.put("content_id", "" + contentId);
        params.put("type_id", String.valueOf(typeId));

        ContentApi.loadContentAndLog(params, new ResultCallback<ApiResponse2<ContentInfo>>() {
            @Override
            public void onSuccess(final ApiResponse2<ContentInfo> response) {
                // No cast fields are written on this path, so CastOptionsProvider keeps whatever
                // an earlier movie or clip set.
                if (response.getResult() == 0) {

                    ((BasePlayerActivity) context).openPlayer(BlueseaClipInfoFragment.newInstance(String.valueOf(response.getData().getContentId()),
                            response.getData().getTypeId(),
                            response.getData().getContentName()),
                            "BlueseaClipInfoFragment",
                            false,
                            "" + response.getData().getContentId(),
                            1,
                            response.getData().getContentName(),
                            response.getData().getHorizontalPoster(),
                            response.getData().getProviderId(),
                            response.getData().getTypeId()
                    );
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // Re-auth retry that reopens with the same typeId and contentId pair.
                    if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                openBlueseaClip(typeId, contentId);
                            }
                        }, 500);
                    } else {
                        AppApi.reAuthenticate(false, context, new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                openBlueseaClip(typeId, contentId);
                            }
                        });
                    }
                } else if (response.getResult() == -99) {
                    // There is no final else, so results other than 0, re-auth codes and -99 leave
                    // the screen unchanged and show no message.
                    PopupDialogs.showForeignIpDialog(context, response.getMessage());
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                PopupDialogs.showErrorDialog(context, error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }

    public void openMovie4k(final int movieId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("movie_id", "" + movieId);

        // Fetches through ContentRequests.fetchMovieInfo, not ContentApi4. It opens Info4kFragment
        // with openPlayerByDefault under the same MovieInfoFragment tag that openMovie uses, and
        // writes no cast fields.
        ContentRequests.fetchMovieInfo(params, new ResultCallback<ApiResponse2<Movie>>() {
            @Override
            public void onSuccess(final ApiResponse2<Movie> response) {
                if (response.getResult() == 0) {

                    ((BasePlayerActivity) context).openPlayerByDefault(Info4kFragment.newInstance("" + response.getData().getMovieId(), response.getData().getHorizontalPoster()), "MovieInfoFragment", true,
                            "" + response.getData().getMovieId(),
                            response.getData().getMovieName(),
                            1,
                            response.getData().getHorizontalPoster(),
                            response.getData().getTypeId());
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // Re-auth retry as in openMovie, reopening the same movie id.
                    if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                openMovie4k(movieId);
                            }
                        }, 500);
                    } else {
                        AppApi.reAuthenticate(false, context, new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                openMovie4k(movieId);
                            }
                        });
                    }
                } else if (response.getResult() == -99) {
                    // As in openBlueseaClip, any other result code produces no dialog.
                    PopupDialogs.showForeignIpDialog(context, response.getMessage());
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // Network and HTTP errors show the shared error dialog, whose listener does
                // nothing.
                PopupDialogs.showErrorDialog(context, error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }
}
