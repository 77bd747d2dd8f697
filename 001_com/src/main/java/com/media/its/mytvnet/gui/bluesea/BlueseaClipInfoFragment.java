/*
 * Shows one clip's details screen from the clip id, type id and name passed in its arguments. It
 * requests the clip's content info and a list of related clips, then fills the name, favorite,
 * view count, vote count and rating widgets from the reply. Views are bound in onCreateView, which
 * runs before onActivityCreated starts the loads. Each reply branches on its result code: 0
 * applies the data, and a re-authentication code either retries after 500 ms or re-authenticates
 * first. The clip info in clipInfo, plus the canRate and userRating fields, are shared by the
 * favorite toggle and the rating flow. Releasing a touch on the rating bar fetches the user's
 * earlier rating, opens a dialog, and submits the chosen value.
 */
package com.media.its.mytvnet.gui.bluesea;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.BlueseaClipListAdapter;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi;
import com.media.its.mytvnet.api.ContentApi4;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.ContentInfo;
import com.media.its.mytvnet.model.SimpleResponse;

import java.util.HashMap;
import java.util.List;

public class BlueseaClipInfoFragment extends BaseFragment {
	/**
	 * Also passed to mainActivity.reLoadFragment when a clip or related-clips request has to be
	 * retried after re-authentication.
	 */
	public static final String TAG = "BlueseaClipInfoFragment";
	
	// Fragment params:
	public static final String ARG_CLIP_ID  = "BlueseaClipInfoFragment:ClipId";
	/**
	 * These argument keys are written by newInstance and read back in onActivityCreated, so both
	 * places must use the same constants.
	 */
	public static final String ARG_CLIP_NAME = "BlueseaClipInfoFragment:ClipName";
	public static final String ARG_TYPE_ID  = "BlueseaClipInfoFragment:TypeId";

	/**
	 * Horizontal list of related clips, configured and given an adapter only when loadRelatedClips
	 * gets result 0.
	 */
	@BindView(R.id.clip_relate)
	RecyclerView mRecyclerView;

	/**
	 * Favorite row, made visible and clickable in showClipInfo once the clip info has arrived.
	 */
	@BindView(R.id.layout_fav)
	LinearLayout mFavLayout;
	@BindView(R.id.img_fav)
	ImageView mImgFav;
	@BindView(R.id.add_favor)
	TextView mTVFav;
	@BindView(R.id.layout_views)
	RelativeLayout mViewsLayout;

	/**
	 * Forced visible in onCreateView whether or not the user is logged in; the login check happens
	 * when the bar is touched.
	 */
	@BindView(R.id.layout_rating)
	LinearLayout mRatingLayout;
	
	/**
	 * Set true in showClipInfo only if the user is logged in when the info arrives, and never set
	 * back to false here; the rating bar's touch handler uses it to pick fetchRating or the login
	 * prompt.
	 */
	boolean canRate = false;

	@BindView(R.id.clip_name)
	TextView _name;

	@BindView(R.id.fav_count_tv)
	TextView _fav_count;

	@BindView(R.id.viewsTV)
	TextView _views;

	@BindView(R.id.ratingBar)
	RatingBar _ratingBar;

	@BindView(R.id.tvRateSum)
	TextView _vote_count;
	
	/**
	 * Value preselected in the rating dialog: first the bar's displayed rating (see
	 * setupRatingBar), then replaced by the server value parsed in fetchRating.
	 */
	float userRating = 0f;
	
	
	
	/**
	 * Arguments set through setArguments stay with the fragment, so the values are available again
	 * if the system recreates it.
	 */
	public static BlueseaClipInfoFragment newInstance(String clipId, int typeId, String clipName) {
		Bundle args = new Bundle();
		args.putString(ARG_CLIP_ID, clipId);
		args.putInt(ARG_TYPE_ID, typeId);
		args.putString(ARG_CLIP_NAME, clipName);

		BlueseaClipInfoFragment fragment = new BlueseaClipInfoFragment();
		fragment.setArguments(args);
		return fragment;
	}

	
	private String clipId;
	private int typeId;
	private String clipName;
	/**
	 * Null until the clip info request returns result 0; the favorite handlers and the rating
	 * dialog read it afterwards.
	 */
	private ContentInfo clipInfo;

	private MainActivity mainActivity;
	
	private BlueseaClipListAdapter relatedClipAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The cast throws ClassCastException if the host is any activity other than MainActivity;
		// the reference is used for reLoadFragment retries.
		mainActivity = (MainActivity) getActivity();

		Bundle args = getArguments();
		if (args != null) {
			clipId   = args.getString(ARG_CLIP_ID);
			clipName = args.getString(ARG_CLIP_NAME);
			typeId   = args.getInt(ARG_TYPE_ID);

			// A null or empty clip id skips both the info request and the related-clips request,
			// which is started from loadClipInfo.
			if (!TextUtils.isEmpty(clipId)) {
				loadClipInfo();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_clip_info, container, false);
		// Binding fills the @BindView fields; onCreateView runs before onActivityCreated, so _name
		// and the other views exist when loadClipInfo uses them.
		ButterKnife.bind(this, root);

		mRatingLayout.setVisibility(View.VISIBLE);

		return root;
	}

	private void loadClipInfo() {
		// Shows the name from the arguments at once; showClipInfo later overwrites it with the
		// server's content name.
		_name.setText(clipName);

		HashMap<String, String> params = new HashMap<>();
		params.put("content_id", clipId);
		params.put("type_id", String.valueOf(typeId));
		ContentApi.loadContentAndLog(params, new ResultCallback<ApiResponse2<ContentInfo>>() {
			@Override
			public void onSuccess(ApiResponse2<ContentInfo> response) {
				// showClipInfo runs before setupRatingBar, so setupRatingBar reads the server
				// rating already set on the bar as the starting userRating.
				if (response.getResult() == 0) {
					clipInfo = response.getData();
					showClipInfo();
					setupRatingBar();
				} else if (AppApi.isReAuthErrorCode(response.getResult())) {
					// While either the ready or refreshing flag is set, no new re-authentication
					// is started; the whole fragment is reloaded after 500 ms instead.
					if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								mainActivity.reLoadFragment(TAG);
							}
						}, 500L);
					} else {
						// Otherwise re-authenticates first and reloads the fragment only on
						// success.
						AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
							@Override
							public void onReAuthenSuccess() {
								// Retry:
								mainActivity.reLoadFragment(TAG);
							}
						});
					}
				} else if (response.getResult() == -99) {
					// Code -99 gets its own popup built from the server message.
					PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());
				} else {
					// Any other code shows the server message in a non-cancelable dialog whose
					// only button dismisses it.
					AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
					adb.setIcon(R.drawable.ico_warning);
					adb.setTitle(getActivity().getString(R.string.dialog_title_info));
					adb.setMessage(response.getMessage());
					adb.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					adb.setCancelable(false);

					AlertDialog ad = adb.create();
					ad.show();
				}
			}

			@Override
			public void onError(ErrorMessage errorMsg) {
				// On a transport-level error, only an error dialog is shown, with a no-op button
				// handler and no retry.
				PopupDialogs.showErrorDialog(getActivity(), errorMsg, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			}
		});
		// Related clips are requested regardless of how the info request turns out.
		loadRelatedClips();
	}
	/**
	 * Adds the clip to favorites. On result 0, the row switches to its "remove" look. On a re-auth
	 * code, re-authentication starts only if neither flag is set, and the add is not repeated
	 * after it succeeds.
	 */
	private void addFavorite() {
		HashMap<String, String> params = new HashMap<>();
		params.put("content_id", clipId);
		params.put("type_id", String.valueOf(typeId));
		ContentApi.addBlueseaFavorite(params, new ResultCallback<ApiResponse2<ContentInfo>>() {
			@Override
			public void onSuccess(ApiResponse2<ContentInfo> response) {
				if (response.getResult() == 0) {
					mImgFav.setImageResource(R.drawable.ic_like);
					mTVFav.setText(R.string.remove_favor);
					// Keeps clipInfo in step with the row, so the next tap in showClipInfo's
					// listener calls removeFavorite.
					clipInfo.setFav(true);
					return;
				} else if (AppApi.isReAuthErrorCode(response.getResult())) {
					if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
						AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
							@Override
							public void onReAuthenSuccess() {
							}
						});
					}
				}
			}

			@Override
			public void onError(ErrorMessage errorMsg) {
				PopupDialogs.showErrorDialog(getActivity(), errorMsg, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			}
		});
	}

	/**
	 * Mirror of addFavorite. On result 0, the row returns to its "add" look and clipInfo is marked
	 * not favorite, so the next tap adds it again.
	 */
	private void removeFavorite() {
		HashMap<String, String> params = new HashMap<>();
		params.put("content_id", clipId);
		params.put("type_id", String.valueOf(typeId));
		ContentApi.removeBlueseaFavorite(params, new ResultCallback<ApiResponse2<ContentInfo>>() {
			@Override
			public void onSuccess(ApiResponse2<ContentInfo> response) {
				if (response.getResult() == 0) {
					mImgFav.setImageResource(R.drawable.ic_favorite_white);
					mTVFav.setText(R.string.add_favor);
					clipInfo.setFav(false);
					return;
				} else if (AppApi.isReAuthErrorCode(response.getResult())) {
					if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
						AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
							@Override
							public void onReAuthenSuccess() {
							}
						});
					}
				}
			}

			@Override
			public void onError(ErrorMessage errorMsg) {
				PopupDialogs.showErrorDialog(getActivity(), errorMsg, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			}
		});
	}
	/**
	 * Only content_id is sent here, unlike the info and favorite calls, which also send type_id.
	 */
	private void loadRelatedClips() {
		HashMap<String, String> params = new HashMap<>();
		params.put("content_id", clipId);
		ContentApi.loadRelatedBluesea(params, new ResultCallback<ApiResponse2<List<ContentInfo>>>() {
			@Override
			public void onSuccess(ApiResponse2<List<ContentInfo>> response) {
				if (response.getResult() == 0) {
					// Horizontal, non-reversed list; up to 10 off-screen item views are kept in
					// the cache.
					LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
					mRecyclerView.setHasFixedSize(true);
					mRecyclerView.setLayoutManager(layoutManager);
					mRecyclerView.setItemViewCacheSize(10);
					// Each successful reply builds a new adapter from the returned list, replacing
					// any earlier one.
					relatedClipAdapter = new BlueseaClipListAdapter(getActivity(), response.getData());
					mRecyclerView.setAdapter(relatedClipAdapter);

				} else if (AppApi.isReAuthErrorCode(response.getResult())) {
					if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								mainActivity.reLoadFragment(TAG);
							}
						}, 500L);
					} else {
						AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
							@Override
							public void onReAuthenSuccess() {
								// Retry:
								mainActivity.reLoadFragment(TAG);
							}
						});
					}
				}
			}

			@Override
			public void onError(ErrorMessage errorMsg) {
				PopupDialogs.showErrorDialog(getActivity(), errorMsg, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			}
		});
	}

	private void showClipInfo() {
		try {
			// Both layouts are shown even if clipInfo is null; the null check below only guards
			// the filling of the widgets.
			mFavLayout.setVisibility(View.VISIBLE);
			mViewsLayout.setVisibility(View.VISIBLE);
			if (clipInfo != null) {
				
				// Login state is captured once here; canRate is not updated if the user logs in
				// later without the info being reloaded.
				if (AppConfig.getInstance().isLoggedIn()) {
					canRate = true;
				}

				//is clip name
				_name.setVisibility(TextUtils.isEmpty(clipInfo.getContentName()) ? View.GONE : View.VISIBLE);

				//is favorite

				if (clipInfo.getIsFav()){
					mImgFav.setImageResource(R.drawable.ic_like);
					mTVFav.setText(R.string.remove_favor);
				}else{
					mImgFav.setImageResource(R.drawable.ic_favorite_white);
					mTVFav.setText(R.string.add_favor);
				}
				// Login state and isFav are read at click time, not at load time, so the tap
				// reflects the latest add or remove result.
				mFavLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (AppConfig.getInstance().isLoggedIn()) {
							if (clipInfo.getIsFav()) {
								removeFavorite();
							}else {
								addFavorite();
							}
						} else {
							AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
							adb.setIcon(R.drawable.ico_warning);
							adb.setTitle(getActivity().getString(R.string.dialog_title_info));
							adb.setMessage(R.string.errormsg_request_login);
							adb.setPositiveButton(getActivity().getString(R.string.action_ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									((MainActivity) getActivity()).openAccountScreen();
								}
							});
							adb.setNegativeButton(getActivity().getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							adb.setCancelable(false);

							AlertDialog ad = adb.create();
							ad.show();
						}
					}
				});

				//has fav count number
				if (clipInfo.getFavCount() <= 0) {
					// A count of zero or less hides the text. Otherwise, for example, 12 is
					// formatted into the movie_fav_count string.
					_fav_count.setVisibility(View.GONE);
				} else {
					_fav_count.setText(String.format(getActivity().getString(R.string.movie_fav_count), clipInfo.getFavCount()));
				}
				
				// The server's name replaces the name that loadClipInfo took from the arguments.
				_name.setText(clipInfo.getContentName());
				
				//has views
				_views.setText(String.format(getString(R.string.num_of_views), clipInfo.getViewCount()));

				_ratingBar.setRating(clipInfo.getRatingValue());

				// Same rule as the favorite count: no votes hides the vote text, and a positive
				// count is formatted into num_of_votes.
				if (clipInfo.getRatingCount() <= 0) {
					_vote_count.setVisibility(View.GONE);
				} else {
					_vote_count.setText(String.format(getActivity().getString(R.string.num_of_votes), clipInfo.getRatingCount()));
				}

				_ratingBar.setRating(clipInfo.getRatingValue());
				
				
			}
		} catch (Exception ignored) {}
	}
	/**
	 * Returning true from the touch listener consumes every event, so touches never change the
	 * bar's own rating; the bar only displays the server value.
	 */
	private void setupRatingBar() {
		userRating = _ratingBar.getRating();
		_ratingBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if ( motionEvent.getAction() == MotionEvent.ACTION_UP ) {
					// Disabled on release to block repeat taps until the dialog is shown, or until
					// an error or an unhandled result re-enables it.
					_ratingBar.setEnabled(false);
					// Logged-in users first load their earlier rating; others go straight to
					// showRatingDialog, which shows the login prompt.
					if (canRate) {
						fetchRating();
					} else {
						showRatingDialog();
					}
				}
				return true;
			}
		});
	}
	
	private void showRatingDialog() {
		
		if (canRate) { // Logged in
			final Dialog dialog = new Dialog(getActivity());
			dialog.setContentView(R.layout.dialog_rate);
			dialog.setTitle("Rating");
			TextView tvHeader = (TextView) dialog.findViewById(R.id.rateHeader);
			
			// The header is the two strings joined by a space. The description adds ':
			// <b>"name"</b>', which Html.fromHtml renders with the clip name in bold.
			String description = getString(R.string.rating) + " " + getString(R.string.menu_bluesea);
			tvHeader.setText(description);
			
			TextView tvDescription = (TextView) dialog.findViewById(R.id.rateDesc);
			description += ": " + "<b>\"" + clipInfo.getContentName() + "\"</b>";
			tvDescription.setText(Html.fromHtml(description));
			
			final RatingBar rating = (RatingBar) dialog.findViewById(R.id.ratingsBar);
			rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar ratingBar, float fScore, boolean b) {
					// Ratings below one snap back to one; for example, dragging to 0.5 gives 1.0.
					if (fScore < 1.0F) {
						ratingBar.setRating(1.0F);
					}
				}
			});
			
			// Set after the listener is attached, so a stored userRating of 0 is shown as 1.
			rating.setRating(userRating);
			
			Button btnSubmit = (Button) dialog.findViewById(R.id.submitRateBtn);
			btnSubmit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					RatingBar rate = (RatingBar) dialog.findViewById(R.id.ratingsBar);
					// Truncated to an int before sending; for example, 3.5 stars is submitted as
					// "3". This local shadows the userRating field.
					int userRating = (int) rate.getRating();
					String value = String.valueOf(userRating);
					submitRating(clipId, value);
					dialog.dismiss();
				}
			});
			
			Button btnCancel = (Button) dialog.findViewById(R.id.cancelRateBtn);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			
			dialog.show();
			// Re-enables the main bar as soon as the dialog is open; submit and cancel need no
			// further step to restore it.
			_ratingBar.setEnabled(true);
		} else {
			// Not logged in: OK opens the account screen through MainActivity, and Cancel just
			// dismisses.
			AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
			adb.setIcon(R.drawable.ico_warning);
			adb.setTitle(getActivity().getString(R.string.dialog_title_info));
			adb.setMessage(R.string.errormsg_request_login);
			adb.setPositiveButton(getActivity().getString(R.string.action_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					((MainActivity) getActivity()).openAccountScreen();
					
				}
			});
			adb.setNegativeButton(getActivity().getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			adb.setCancelable(false);
			
			AlertDialog ad = adb.create();
			ad.show();
			
			_ratingBar.setEnabled(true);
		}
	}
	
	/**
	 * Sends the type as "content_type", not "type_id". On result 0, the returned data is parsed as
	 * an integer into userRating before the dialog opens.
	 */
	private void fetchRating() {
		HashMap<String, String> params = new HashMap<>();
		params.put("content_id", clipId);
		params.put("content_type", "" + typeId);
		LogUtil.logInfo("TAG RATING", "TAG RATING");
		ContentApi4.loadRatingInfo(params, new ResultCallback<SimpleResponse>() {
			@Override
			public void onSuccess(SimpleResponse response) {
				LogUtil.logInfo("You rate", response.toString());
				if (response.getResult() == 0) {
					LogUtil.logInfo("RRR", response.getData().toString());
					userRating = Integer.parseInt(response.getData());
					showRatingDialog();
					return;
				} else if (AppApi.isReAuthErrorCode(response.getResult())) {
					if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {
						// Re-auth retries call fetchRating again rather than reloading the
						// fragment, so the bar stays disabled until the retry ends.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								fetchRating();
							}
						}, 500L);
					} else {
						AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
							@Override
							public void onReAuthenSuccess() {
								// Retry:
								fetchRating();
							}
						});
					}
					// Returns so the bar stays disabled while the retry is pending.
					return;
				}
				// Reached only for codes that are neither 0 nor re-auth; the bar is re-enabled
				// without opening a dialog.
				_ratingBar.setEnabled(true);
			}
			
			@Override
			public void onError(ErrorMessage errorMsg) {
				LogUtil.logInfo("You rate", "FCM ER");
				// The bar is re-enabled before the error dialog, so the user can try again.
				_ratingBar.setEnabled(true);
				PopupDialogs.showErrorDialog(getActivity(), errorMsg, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			}
		});
	}
	
	/**
	 * Submits the rating. On result 0, the returned data is parsed and shown on the main bar; for
	 * example, "4" sets four stars. On a re-auth code, only re-authentication is started, without
	 * resubmitting.
	 */
	private void submitRating(String id, String rating) {
		HashMap<String, String> params = new HashMap<>();
		params.put("content_id", id);
		params.put("content_type", "" + typeId);
		params.put("rating_value", rating);
		LogUtil.logInfo("TAG RATING", rating);
		ContentApi4.submitRating(params, new ResultCallback<SimpleResponse>() {
			@Override
			public void onSuccess(SimpleResponse response) {
				LogUtil.logInfo("You rate", response.toString());
				if (response.getResult() == 0) {
					_ratingBar.setRating(Integer.parseInt(response.getData()));
				} else if (AppApi.isReAuthErrorCode(response.getResult()) &&
						(!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing())) {
					AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
						@Override
						public void onReAuthenSuccess() {
						}
					});
				}
			}
			
			@Override
			public void onError(ErrorMessage errorMsg) {
				LogUtil.logInfo("You rate", "FCM ER");
				PopupDialogs.showErrorDialog(getActivity(), errorMsg, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			}
		});
	}
}
