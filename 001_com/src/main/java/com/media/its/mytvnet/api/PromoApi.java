/*
 * Requests carrier, mobile package and IP-range promotion data through ApiService, and decides
 * which promotion dialog to show. Each loader puts the common params into the caller's map and
 * gets a service from ApiClient, restarting the app and returning without a callback when none
 * exists. It then enqueues one Retrofit call, reporting 2xx bodies to onSuccess and every other
 * outcome to onError. showPromoDialog is separate from the requests: it takes a MobileDataPromo,
 * such as the one delivered by checkIpRange, and shows at most one dialog on the given Activity.
 */
package com.media.its.mytvnet.api;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.common.ApiClient;
import com.media.its.mytvnet.common.ApiService;
import com.media.its.mytvnet.common.ApiUrls;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.Carrier;
import com.media.its.mytvnet.model.MobileDataPromo;
import com.media.its.mytvnet.model.MobilePackageList;
import com.media.its.mytvnet.model.PackageData;
import com.media.its.mytvnet.model.PopupMessage;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Has no fields, and every method is static, so requests run independently and may overlap.
 */
public class PromoApi {
	/**
	 * Backed by getCarrierList.
	 */
	public static final void loadCarrierList(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<Carrier>>> callback) {

		// Common params are added before the service check here, so they are put into params even
		// when the app is then restarted.
		ApiUrls.addCommonParams(params);

		final ApiService apiService = ApiClient.createApiService();
		if( apiService == null ) {
			MainApp.restartApp();
			return;
		}

		apiService.getCarrierList(params).enqueue(new Callback<ApiResponse2<List<Carrier>>>() {
			@Override
			public void onResponse(@NonNull Call<ApiResponse2<List<Carrier>>> call, @NonNull Response<ApiResponse2<List<Carrier>>> response) {
				// Only HTTP status 200 to 299 counts as success. The converted body, possibly
				// null, is handed over unchanged.
				if( response.isSuccessful() ) {
					callback.onSuccess(response.body());
				} else {
					callback.onError(new ErrorMessage(response));
				}
			}

			@Override
			public void onFailure(@NonNull Call<ApiResponse2<List<Carrier>>> call, @NonNull Throwable t) {
				// Covers network errors and bodies that cannot be converted; the Throwable is
				// wrapped rather than rethrown.
				callback.onError(new ErrorMessage(t));
			}
		});
	}

	/**
	 * Delivers one MobilePackageList object, unlike loadMobilePackagesV2, which delivers a List of
	 * PackageData.
	 */
	public static final void loadMobilePackageList(HashMap<String, String> params, final ResultCallback<ApiResponse2<MobilePackageList>> callback) {
		ApiUrls.addCommonParams(params);

		final ApiService apiService = ApiClient.createApiService();
		if( apiService == null ) {
			MainApp.restartApp();
			return;
		}
		apiService.getMobilePackageList(params).enqueue(new Callback<ApiResponse2<MobilePackageList>>() {
			@Override
			public void onResponse(@NonNull Call<ApiResponse2<MobilePackageList>> call, @NonNull Response<ApiResponse2<MobilePackageList>> response) {
				if( response.isSuccessful() ) {
					callback.onSuccess(response.body());
				} else {
					callback.onError(new ErrorMessage(response));
				}
			}

			@Override
			public void onFailure(@NonNull Call<ApiResponse2<MobilePackageList>> call, @NonNull Throwable t) {
				callback.onError(new ErrorMessage(t));
			}
		});
	}

	/**
	 * Backed by checkIpRange.
	 */
	public static final void checkIpRange(HashMap<String, String> params, final ResultCallback<ApiResponse2<MobileDataPromo>> callback) {

		ApiUrls.addCommonParams(params);
		final ApiService apiService = ApiClient.createApiService();

		if( apiService == null ) {
			MainApp.restartApp();
			return;
		}

		// The result is a single MobileDataPromo, the type showPromoDialog takes.
		apiService.checkIpRange(params).enqueue(new Callback<ApiResponse2<MobileDataPromo>>() {
			@Override
			public void onResponse(@NonNull Call<ApiResponse2<MobileDataPromo>> call, @NonNull Response<ApiResponse2<MobileDataPromo>> response) {
				if( response.isSuccessful() ) {
					callback.onSuccess(response.body());
				} else {
					callback.onError(new ErrorMessage(response));
				}
			}

			@Override
			public void onFailure(@NonNull Call<ApiResponse2<MobileDataPromo>> call, @NonNull Throwable t) {
				callback.onError(new ErrorMessage(t));
			}
		});
	}

	/**
	 * Shows at most one dialog, chosen by promotion type, and only when the promotion is unused
	 * and the user is eligible. promoData must not be null, because it is read outside any try.
	 * Types other than PROMO_TYPE_SHOW_IMAGE, PROMO_TYPE_SHOW_TEXT and PROMO_TYPE_ERROR show nothing.
	 */
	public static void showPromoDialog(final Activity activity, final MobileDataPromo promoData) {
		if (!promoData.getIsUsage() && promoData.getIsVinaphone()) {
			if (promoData.getPromotionType() == MobileDataPromo.PROMO_TYPE_SHOW_IMAGE) {
				try {
					// " 23:59:00" is appended to the stored end date before parsing with
					// PopupMessage.format, so the promotion counts as valid until 23:59 of its
					// last day. A parse error or a missing promotion throws, is swallowed below,
					// and no dialog appears.
					Date endDay = PopupMessage.format.parse(promoData.getPromotion().getEndDate() + " 23:59:00");
					// before is strict. With an end moment of 23:59:00, a check at 23:58 shows the
					// popup, while one at 23:59:00 or later does not.
					if (Calendar.getInstance().getTime().before(endDay)) {
						androidx.appcompat.app.AlertDialog dialog = PopupDialogs.create3GPopup(activity, promoData.getPromotion());
						// create3GPopup may return null, in which case nothing is shown.
						if (dialog != null) {
							dialog.show();
						}
					}
				} catch (Exception ignored) {
				}
			} else if (promoData.getPromotionType() == MobileDataPromo.PROMO_TYPE_SHOW_TEXT) {
				// This type shows the popup content with no date check.
				androidx.appcompat.app.AlertDialog dialog = PopupDialogs.create3GSmsDialog(activity, promoData.getPopupContent());
				// Null from create3GSmsDialog likewise means no dialog.
				if (dialog != null) {
					dialog.show();
				}
			} else if (promoData.getPromotionType() == MobileDataPromo.PROMO_TYPE_ERROR) {
				// This type shows the fixed message from resources, with one button that only
				// dismisses.
				androidx.appcompat.app.AlertDialog dialog = PopupDialogs.createAlertDialog(activity, activity.getString(R.string.dialog_title), activity.getString(R.string.popup_3g_promo_type_error), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}
	}


	/**
	 * Returns the package list as a List of PackageData through getMobilePackagesV2, with the same
	 * restart and callback rules as the other loaders.
	 */
	public static final void loadMobilePackagesV2(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<PackageData>>> callback) {
		ApiUrls.addCommonParams(params);


		final ApiService apiService = ApiClient.createApiService();
		if( apiService == null ) {
			MainApp.restartApp();
			return;
		}

		apiService.getMobilePackagesV2(params).enqueue(new Callback<ApiResponse2<List<PackageData>>>() {
			@Override
			public void onResponse(@NonNull Call<ApiResponse2<List<PackageData>>> call, @NonNull Response<ApiResponse2<List<PackageData>>> response) {
				if( response.isSuccessful() ) {
					callback.onSuccess(response.body());
				} else {
					callback.onError(new ErrorMessage(response));
				}
			}

			@Override
			public void onFailure(@NonNull Call<ApiResponse2<List<PackageData>>> call, @NonNull Throwable t) {
				callback.onError(new ErrorMessage(t));
			}
		});
	}

	/**
	 * Backed by getCarrierListV2. It yields the same Carrier list type as loadCarrierList.
	 */
	public static final void loadCarrierListV2(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<Carrier>>> callback) {
		ApiUrls.addCommonParams(params);

		final ApiService apiService = ApiClient.createApiService();
		// With no service, restartApp runs and callback is never called, so a caller waiting for
		// carriers gets no result.
		if( apiService == null ) {
			MainApp.restartApp();
			return;
		}

		apiService.getCarrierListV2(params).enqueue(new Callback<ApiResponse2<List<Carrier>>>() {
			@Override
			public void onResponse(@NonNull Call<ApiResponse2<List<Carrier>>> call, @NonNull Response<ApiResponse2<List<Carrier>>> response) {
				if( response.isSuccessful() ) {
					callback.onSuccess(response.body());
				} else {
					callback.onError(new ErrorMessage(response));
				}
			}

			@Override
			public void onFailure(@NonNull Call<ApiResponse2<List<Carrier>>> call, @NonNull Throwable t) {
				// Failure is reported the same way as in loadCarrierList, so callers can handle
				// both carrier loaders alike.
				callback.onError(new ErrorMessage(t));
			}
		});
	}


}
