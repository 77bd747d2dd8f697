/*
 * Declares the Retrofit endpoints the app uses to reach its backend; each method builds one HTTP
 * request and returns a Call that does nothing until the caller runs execute() or enqueue().
 * Nearly all methods are form-encoded POSTs whose fields come entirely from a caller-built map,
 * and most responses are parsed into the ApiResponse2 envelope typed with the expected payload
 * model. The exceptions are the root-relative GETs with query parameters, one POST with a
 * converter-serialized body, two POSTs to caller-supplied URLs, and a few calls answering with
 * SimpleResponse, ResultResponse, AppConfig or no body at all.
 */
package com.media.its.mytvnet.common;

import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AuthToken;
import com.media.its.mytvnet.model.Carrier;
import com.media.its.mytvnet.model.Category;
import com.media.its.mytvnet.model.Category2;
import com.media.its.mytvnet.model.Category3;
import com.media.its.mytvnet.model.CategoryItem;
import com.media.its.mytvnet.model.CategoryItem2;
import com.media.its.mytvnet.model.CategoryNode;
import com.media.its.mytvnet.model.Channel;
import com.media.its.mytvnet.model.Channel2;
import com.media.its.mytvnet.model.ChannelGroup;
import com.media.its.mytvnet.model.ChannelInfo;
import com.media.its.mytvnet.model.ContentCategory;
import com.media.its.mytvnet.model.ContentDetail;
import com.media.its.mytvnet.model.ContentDetail2;
import com.media.its.mytvnet.model.ContentInfo;
import com.media.its.mytvnet.model.ContentItem;
import com.media.its.mytvnet.model.DataBundle;
import com.media.its.mytvnet.model.Device;
import com.media.its.mytvnet.model.FingerPrintResponse;
import com.media.its.mytvnet.model.GameCategory;
import com.media.its.mytvnet.model.GameInfo;
import com.media.its.mytvnet.model.GameLaunchInfo;
import com.media.its.mytvnet.model.GenreItem;
import com.media.its.mytvnet.model.HotItem;
import com.media.its.mytvnet.model.InboxMessage;
import com.media.its.mytvnet.model.KaraokeCategory;
import com.media.its.mytvnet.model.MobileDataPromo;
import com.media.its.mytvnet.model.MobilePackageList;
import com.media.its.mytvnet.model.Movie;
import com.media.its.mytvnet.model.MovieCategory;
import com.media.its.mytvnet.model.NamedItem;
import com.media.its.mytvnet.model.PackageData;
import com.media.its.mytvnet.model.PlaybackInfo;
import com.media.its.mytvnet.model.ProductCatalog;
import com.media.its.mytvnet.model.ProductDetail;
import com.media.its.mytvnet.model.PromotionInfo;
import com.media.its.mytvnet.model.ResultResponse;
import com.media.its.mytvnet.model.RoundKey;
import com.media.its.mytvnet.model.SimpleResponse;
import com.media.its.mytvnet.model.TimeValidation;
import com.media.its.mytvnet.model.TvodItem;
import com.media.its.mytvnet.model.UserProfile;
import com.media.its.mytvnet.model.Voucher;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The interface holds no state: Retrofit generates its implementation from the annotations, so the
 * base URL, converter and any interceptors come from the Retrofit instance that creates it. A Call
 * object can be executed only once, so a retry must use clone() or call the method again.
 */
public interface ApiService {

    // --- Clip endpoints ---

    @FormUrlEncoded
    @POST("clip/list")
    Call<ApiResponse2<List<ContentDetail2>>> getClipList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("clip/detail")
    Call<ApiResponse2<ContentDetail2>> getClipDetail(@FieldMap Map<String, String> params);

    /**
     * Playback goes to the versioned play-v2 path but parses into the same ContentDetail2 model as
     * clip/detail, so the type alone does not tell a caller which data it holds.
     */
    @FormUrlEncoded
    @POST("clip/play-v2")
    Call<ApiResponse2<ContentDetail2>> getClipPlay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("clip/related")
    Call<ApiResponse2<List<ContentDetail2>>> getRelatedClips(@FieldMap Map<String, String> params);

    /**
     * Search results share the ContentDetail2 list shape with clip/list and clip/related, so one
     * adapter can render any of them; any search terms must be placed in the map, since the method
     * takes no other parameter.
     */
    @FormUrlEncoded
    @POST("clip/search")
    Call<ApiResponse2<List<ContentDetail2>>> searchClips(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("clip/watched")
    Call<ApiResponse2<List<ContentDetail2>>> getWatchedClips(@FieldMap Map<String, String> params);

    /**
     * Declared with the raw ApiResponse2 type, so the payload is not bound to any model and
     * arrives untyped; callers read only what the envelope class itself exposes.
     */
    @FormUrlEncoded
    @POST("clip/add-favorite")
    Call<ApiResponse2> addClipFavorite(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("clip/watched-news")
    Call<ApiResponse2<List<ContentDetail2>>> getWatchedNewsClips(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("clip/favorite")
    Call<ApiResponse2<List<ContentDetail2>>> getFavoriteClips(@FieldMap Map<String, String> params);

    /**
     * Posts to clip/favorite-clip, a different path from clip/favorite above, though both are
     * parsed the same way.
     */
    @FormUrlEncoded
    @POST("clip/favorite-clip")
    Call<ApiResponse2<List<ContentDetail2>>> getFavoriteClipList(@FieldMap Map<String, String> params);

    /**
     * A write that still answers with a ContentDetail2 payload rather than an empty envelope.
     */
    @FormUrlEncoded
    @POST("clip/break-point")
    Call<ApiResponse2<ContentDetail2>> saveClipBreakPoint(@FieldMap Map<String, String> params);

    // --- Channel endpoints ---

    @FormUrlEncoded
    @POST("channel/category-v2")
    Call<ApiResponse2<List<NamedItem>>> getChannelCategories(@FieldMap Map<String, String> params);

    /**
     * Channel lists and the play and detail calls below all use ChannelInfo, so a channel from
     * this list and its play result share one model.
     */
    @FormUrlEncoded
    @POST("channel/list")
    Call<ApiResponse2<List<ChannelInfo>>> getChannelList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("channel/play-v2")
    Call<ApiResponse2<ChannelInfo>> getChannelPlay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("channel/detail-v2")
    Call<ApiResponse2<ChannelInfo>> getChannelDetail(@FieldMap Map<String, String> params);

    /**
     * Time-shift playback returns ChannelInfo like channel/play-v2 and channel/play-tvod-v2; the
     * three differ only in path and in the fields the caller sends.
     */
    @FormUrlEncoded
    @POST("channel/play-tstv-v2")
    Call<ApiResponse2<ChannelInfo>> getChannelTstvPlay(@FieldMap Map<String, String> params);

    /**
     * Returns TvodItem entries rather than ChannelInfo, so its results are modelled separately
     * from the channel list.
     */
    @FormUrlEncoded
    @POST("channel/tvod")
    Call<ApiResponse2<List<TvodItem>>> getTvodChannels(@FieldMap Map<String, String> params);

    /**
     * The schedule arrives as a single Channel2 object, not a list; whatever the schedule holds is
     * reached through that one object.
     */
    @FormUrlEncoded
    @POST("channel/schedule")
    Call<ApiResponse2<Channel2>> getChannelSchedule(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("channel/play-tvod-v2")
    Call<ApiResponse2<ChannelInfo>> getChannelTvodPlay(@FieldMap Map<String, String> params);

    // --- Account endpoints ---
    @FormUrlEncoded
    @POST("account/logout")
    Call<ApiResponse2<UserProfile>> logoutAccount(@FieldMap Map<String, String> params);

    /**
     * Registration answers with a UserProfile, the same payload type as logout above and most
     * profile calls below.
     */
    @FormUrlEncoded
    @POST("account/register")
    Call<ApiResponse2<UserProfile>> registerAccount(@FieldMap Map<String, String> params);

    /**
     * The payload is a bare String rather than a model; deleteOldestDevice below is the only other
     * account call typed this way.
     */
    @FormUrlEncoded
    @POST("account/forgot-password")
    Call<ApiResponse2<String>> forgotPassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("account/fp-otp")
    Call<ApiResponse2<UserProfile>> verifyForgotPasswordOtp(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("account/change-password")
    Call<ApiResponse2<UserProfile>> changePassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("account/info")
    Call<ApiResponse2<UserProfile>> getAccountInfo(@FieldMap Map<String, String> params);

    /**
     * Lists devices as Device objects; deleteDevice below answers with a single Device.
     */
    @FormUrlEncoded
    @POST("account/list-device")
    Call<ApiResponse2<List<Device>>> getDeviceList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("account/delete-device")
    Call<ApiResponse2<Device>> deleteDevice(@FieldMap Map<String, String> params);

    /**
     * Returns one ProductCatalog object, the only account call whose payload is not a profile,
     * device or string.
     */
    @FormUrlEncoded
    @POST("account/service-product")
    Call<ApiResponse2<ProductCatalog>> getServiceProducts(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("account/update-mobile")
    Call<ApiResponse2<UserProfile>> updateMobile(@FieldMap Map<String, String> params);

    /**
     * Both mobile update calls answer with a UserProfile, so either result can be handled by the
     * same profile code.
     */
    @FormUrlEncoded
    @POST("account/update-mobile-otp")
    Call<ApiResponse2<UserProfile>> updateMobileOtp(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("account/update-email")
    Call<ApiResponse2<UserProfile>> updateEmail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("account/social-mobile")
    Call<ApiResponse2<UserProfile>> linkSocialMobile(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("account/delete-oldest-device")
    Call<ApiResponse2<String>> deleteOldestDevice(@FieldMap Map<String, String> params);

    // --- Package endpoints ---
    @FormUrlEncoded
    @POST("package/voucher-v4")
    Call<ApiResponse2<List<Voucher>>> getVouchers(@FieldMap Map<String, String> params);

    /**
     * All four package calls parse into Voucher; this one and the two below return a single
     * Voucher, while voucher-v4 returns a list.
     */
    @FormUrlEncoded
    @POST("package/voucher-send-mail")
    Call<ApiResponse2<Voucher>> sendVoucherMail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("package/message")
    Call<ApiResponse2<Voucher>> getPackageMessage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("package/check-vnpt-bonus")
    Call<ApiResponse2<Voucher>> checkVnptBonus(@FieldMap Map<String, String> params);

    // --- Live Stream endpoints ---
    @FormUrlEncoded
    @POST("livestream/list")
    Call<ApiResponse2<List<ContentDetail>>> getLiveStreams(@FieldMap Map<String, String> params);

    /**
     * Live stream lists, play calls and info share ContentDetail, while the clip calls use
     * ContentDetail2.
     */
    @FormUrlEncoded
    @POST("livestream/related")
    Call<ApiResponse2<List<ContentDetail>>> getRelatedLiveStreams(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("livestream/live-play-v2")
    Call<ApiResponse2<ContentDetail>> getLivePlay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("livestream/tstv-play-v2")
    Call<ApiResponse2<ContentDetail>> getTstvPlay(@FieldMap Map<String, String> params);

    /**
     * The three play calls differ only by path (live, time-shift, VOD) and all parse into one
     * ContentDetail.
     */
    @FormUrlEncoded
    @POST("livestream/vod-play-v2")
    Call<ApiResponse2<ContentDetail>> getLiveVodPlay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("livestream/get-info")
    Call<ApiResponse2<ContentDetail>> getLiveStreamInfo(@FieldMap Map<String, String> params);

    /**
     * Adding a favorite answers with SimpleResponse, while fav-remove answers with
     * ApiResponse2<ContentDetail>; code that handles both results must treat them as different
     * types.
     */
    @FormUrlEncoded
    @POST("livestream/fav-add")
    Call<SimpleResponse> addLiveStreamFavorite(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("livestream/fav-remove")
    Call<ApiResponse2<ContentDetail>> removeLiveStreamFavorite(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("livestream/fav-list")
    Call<ApiResponse2<List<ContentDetail>>> getLiveStreamFavorites(@FieldMap Map<String, String> params);

    /**
     * Status is read through a separate call from get-info, though both return ContentDetail.
     */
    @FormUrlEncoded
    @POST("livestream/get-status")
    Call<ApiResponse2<ContentDetail>> getLiveStreamStatus(@FieldMap Map<String, String> params);

    // --- Notification endpoints ---
    @FormUrlEncoded
    @POST("notification/update-fcm-id")
    Call<ResultResponse> updateFcmId(@FieldMap Map<String, String> params);

    // --- Other endpoints ---
    @FormUrlEncoded
    @POST("other/message-inbox")
    Call<ApiResponse2<List<InboxMessage>>> getInboxMessages(@FieldMap Map<String, String> params);

    /**
     * Detail returns one InboxMessage, the same model as the entries in the message-inbox list.
     */
    @FormUrlEncoded
    @POST("other/message-inbox-detail")
    Call<ApiResponse2<InboxMessage>> getInboxMessageDetail(@FieldMap Map<String, String> params);

    // --- Rating endpoints ---
    @FormUrlEncoded
    @POST("rating/get")
    Call<SimpleResponse> getRating(@FieldMap Map<String, String> params);

    /**
     * Both rating calls answer with SimpleResponse instead of the ApiResponse2 envelope, so no
     * typed payload is returned.
     */
    @FormUrlEncoded
    @POST("rating/rate")
    Call<SimpleResponse> rateContent(@FieldMap Map<String, String> params);



    // --- Bluesea endpoints ---
    @FormUrlEncoded
    @POST("bluesea/home")
    Call<ApiResponse2<List<Category2>>> getBlueseaHome(@FieldMap Map<String, String> params);

    /**
     * Categories use Category3 while home above uses Category2, so the two category results are
     * parsed into different models.
     */
    @FormUrlEncoded
    @POST("bluesea/cate-v2")
    Call<ApiResponse2<List<Category3>>> getBlueseaCategories(@FieldMap Map<String, String> params);

    /**
     * Lists, details, search, related items, favorites and recents under this prefix all use
     * ContentInfo.
     */
    @FormUrlEncoded
    @POST("bluesea/list-v2")
    Call<ApiResponse2<List<ContentInfo>>> getBlueseaList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("bluesea/detail")
    Call<ApiResponse2<ContentInfo>> getBlueseaDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("bluesea/search")
    Call<ApiResponse2<List<ContentInfo>>> searchBluesea(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("bluesea/related")
    Call<ApiResponse2<List<ContentInfo>>> getRelatedBluesea(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("bluesea/play-v2")
    Call<ApiResponse2<ContentInfo>> getBlueseaPlay(@FieldMap Map<String, String> params);

    /**
     * Audio playback has its own path but returns the same ContentInfo as play-v2.
     */
    @FormUrlEncoded
    @POST("bluesea/play-audio-v2")
    Call<ApiResponse2<ContentInfo>> getBlueseaAudioPlay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("bluesea/fav-add")
    Call<ApiResponse2<ContentInfo>> addBlueseaFavorite(@FieldMap Map<String, String> params);

    /**
     * Removing a favorite answers with a ContentInfo payload, the same as fav-add.
     */
    @FormUrlEncoded
    @POST("bluesea/fav-remove")
    Call<ApiResponse2<ContentInfo>> removeBlueseaFavorite(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("bluesea/fav-list")
    Call<ApiResponse2<List<ContentInfo>>> getBlueseaFavorites(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("bluesea/recent-list")
    Call<ApiResponse2<List<ContentInfo>>> getBlueseaRecent(@FieldMap Map<String, String> params);

    // --- Karaoke endpoints ---
    @FormUrlEncoded
    @POST("karaoke/category")
    Call<ApiResponse2<List<KaraokeCategory>>> getKaraokeCategories(@FieldMap Map<String, String> params);

    /**
     * Karaoke lists and search use ContentItem, while categories use KaraokeCategory.
     */
    @FormUrlEncoded
    @POST("karaoke/list-v2")
    Call<ApiResponse2<List<ContentItem>>> getKaraokeList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("karaoke/search-v2")
    Call<ApiResponse2<List<ContentItem>>> searchKaraoke(@FieldMap Map<String, String> params);

    // --- 4K endpoints ---
    @FormUrlEncoded
    @POST("4k/list")
    Call<ApiResponse2<List<Movie>>> get4kList(@FieldMap Map<String, String> params);

    /**
     * Every call under the 4k prefix parses into Movie, the same model the movie/ endpoints use,
     * so 4K items can go through movie handling.
     */
    @FormUrlEncoded
    @POST("4k/detail")
    Call<ApiResponse2<Movie>> get4kDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("4k/related-list")
    Call<ApiResponse2<List<Movie>>> get4kRelated(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("4k/play")
    Call<ApiResponse2<Movie>> get4kPlay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("4k/recent-list")
    Call<ApiResponse2<List<Movie>>> get4kRecent(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("4k/fav-list")
    Call<ApiResponse2<List<Movie>>> get4kFavorites(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("4k/fav-add")
    Call<ApiResponse2<Movie>> add4kFavorite(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("4k/fav-remove")
    Call<ApiResponse2<Movie>> remove4kFavorite(@FieldMap Map<String, String> params);

    // --- 3G/Carrier endpoints ---
    @FormUrlEncoded
    @POST("3g/get-carrier-list")
    Call<ApiResponse2<List<Carrier>>> getCarrierList(@FieldMap Map<String, String> params);

    /**
     * The v2 carrier list returns the same List<Carrier> as the first version; only the path
     * differs.
     */
    @FormUrlEncoded
    @POST("3g/get-carrier-list-v2")
    Call<ApiResponse2<List<Carrier>>> getCarrierListV2(@FieldMap Map<String, String> params);

    /**
     * Returns one MobilePackageList wrapper, whereas package-list-v2 below returns a plain
     * List<PackageData>.
     */
    @FormUrlEncoded
    @POST("3g/package-list")
    Call<ApiResponse2<MobilePackageList>> getMobilePackageList(@FieldMap Map<String, String> params);

    // --- Security endpoints ---
    @FormUrlEncoded
    @POST("v8/security/get-key")
    Call<ApiResponse2<RoundKey>> getSecurityKey(@FieldMap Map<String, String> params);

    // --- Dynamic URL endpoints ---
    @FormUrlEncoded
    @POST
    Call<ApiResponse2<List<Channel>>> getDynamicItems(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<ApiResponse2<List<CategoryItem2>>> getDynamicCategories(@Url String url, @FieldMap Map<String, String> params);

    // --- CSL Auth endpoints ---
    @GET("/csl/ping")
    Call<AuthToken> pingCslSession(@Query("operatorId") String operatorId, @Query("session") String session);

    /**
     * A path beginning with a slash resolves against the base URL's host root, dropping any path
     * the base URL has; operatorId and session go out as query parameters, and a null value leaves
     * that parameter out.
     */
    @GET("/csl/refresh")
    Call<AuthToken> refreshCsl(@Query("operatorId") String operatorId, @Query("session") String session);

    /**
     * Call<Void> discards the response body, so only the HTTP status reports whether the session
     * end succeeded.
     */
    @GET("/csl/end")
    Call<Void> endCslSession(@Query("token") String token);

    // --- QNet Logging endpoints ---
    @POST("write_qnet.php")
    Call<Void> writeQnetLog(@Body PlaybackInfo info);

    /**
     * Same /csl/ping path as pingCslSession, but it sends a token instead of a session and ignores
     * the body instead of parsing an AuthToken.
     */
    @GET("/csl/ping")
    Call<Void> pingCslToken(@Query("operatorId") String operatorId, @Query("token") String token);

    // --- Main Config ---
    @FormUrlEncoded
    @POST("v8/security/get-system-config")
    Call<ApiResponse2<AppConfig>> getSystemConfig(@FieldMap Map<String, String> params);

    // --- Edu Clip endpoints ---
    @FormUrlEncoded
    @POST("clip/watched-edu")
    Call<ApiResponse2<List<ContentDetail2>>> getWatchedEduClips(@FieldMap Map<String, String> params);

    /**
     * Education favorites return ContentDetail2 like the other clip lists.
     */
    @FormUrlEncoded
    @POST("clip/favorite-edu")
    Call<ApiResponse2<List<ContentDetail2>>> getFavoriteEduClips(@FieldMap Map<String, String> params);

    // --- Vtvcab Redis endpoints ---
    @FormUrlEncoded
    @POST("channel/vtvcab-redis")
    Call<ApiResponse2<Void>> syncVtvcabRedis(@FieldMap Map<String, String> params);

    // --- Duration Analytics ---
    @FormUrlEncoded
    @POST("common/write-duration")
    Call<ApiResponse2<Void>> writeDuration(@FieldMap Map<String, String> params);

    // --- 3G/Mobile Data Promo endpoints ---
    @FormUrlEncoded
    @POST("3g/check-ip-range")
    Call<ApiResponse2<MobileDataPromo>> checkIpRange(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("3g/package-list-v2")
    Call<ApiResponse2<List<PackageData>>> getMobilePackagesV2(@FieldMap Map<String, String> params);

    /**
     * Promotions from this path are parsed into GenreItem models, not the PromotionInfo used by
     * promotion/get-promotion.
     */
    @FormUrlEncoded
    @POST("promotion/get-vina-promotion")
    Call<ApiResponse2<List<GenreItem>>> getVinaPromotions(@FieldMap Map<String, String> params);

    // --- Product endpoints ---
    @FormUrlEncoded
    @POST("product/hot")
    Call<ApiResponse2<List<HotItem>>> getHotProducts(@FieldMap Map<String, String> params);

    /**
     * Product categories come back as CategoryNode entries rather than the Category models of
     * homepage/cate.
     */
    @FormUrlEncoded
    @POST("product/cate")
    Call<ApiResponse2<List<CategoryNode>>> getProductCategories(@FieldMap Map<String, String> params);

    /**
     * Movie banners and the movie list below both return Movie; the clip banner and clip list
     * return ContentDetail2.
     */
    @FormUrlEncoded
    @POST("product/banner-movie")
    Call<ApiResponse2<List<Movie>>> getBannerMovies(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("product/movie-list")
    Call<ApiResponse2<List<Movie>>> getProductMovies(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("product/banner-clip")
    Call<ApiResponse2<List<ContentDetail2>>> getBannerClips(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("product/clip-list")
    Call<ApiResponse2<List<ContentDetail2>>> getProductClips(@FieldMap Map<String, String> params);

    /**
     * Data bundles and group bundles use separate models, DataBundle and ChannelGroup.
     */
    @FormUrlEncoded
    @POST("product/data-bundle")
    Call<ApiResponse2<List<DataBundle>>> getDataBundles(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("product/group-bundle")
    Call<ApiResponse2<List<ChannelGroup>>> getGroupBundles(@FieldMap Map<String, String> params);

    // Free content endpoints
    @FormUrlEncoded
    @POST("product/free-cate")
    Call<ApiResponse2<List<HotItem>>> getFreeCategories(@FieldMap Map<String, String> params);

    /**
     * The free lists mirror the paid ones: free-cate parses HotItem like product/hot, free movies
     * use Movie, free clips use ContentDetail2.
     */
    @FormUrlEncoded
    @POST("product/free-movie-list")
    Call<ApiResponse2<List<Movie>>> getFreeMovies(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("product/free-clip-list")
    Call<ApiResponse2<List<ContentDetail2>>> getFreeClips(@FieldMap Map<String, String> params);

    // --- KPlus endpoints ---
    @FormUrlEncoded
    @POST("channel/kplus-redis")
    Call<ApiResponse2<FingerPrintResponse>> getKPlusRedis(@FieldMap Map<String, String> params);

    /**
     * Validation answers with a TimeValidation payload, while the redis call just above returns a
     * FingerPrintResponse.
     */
    @FormUrlEncoded
    @POST("channel/kplus-validate")
    Call<ApiResponse2<TimeValidation>> validateKPlus(@FieldMap Map<String, String> params);

    // --- Cloud Game endpoints ---
    @FormUrlEncoded
    @POST("cloudgame/home")
    Call<ApiResponse2<List<GameCategory>>> getCloudGameHome(@FieldMap Map<String, String> params);

    /**
     * Detail returns one GameInfo; launching via cloudgame/play returns a separate GameLaunchInfo
     * model.
     */
    @FormUrlEncoded
    @POST("cloudgame/detail")
    Call<ApiResponse2<GameInfo>> getCloudGameDetail(@FieldMap Map<String, String> params);

    /**
     * Watched games come back as CategoryItem, while category listings and search use
     * CategoryItem2.
     */
    @FormUrlEncoded
    @POST("cloudgame/watched")
    Call<ApiResponse2<List<CategoryItem>>> getCloudGameWatched(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("cloudgame/list-cate")
    Call<ApiResponse2<List<CategoryItem2>>>getCloudGameCategories(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("cloudgame/play")
    Call<ApiResponse2<GameLaunchInfo>> getCloudGamePlay(@FieldMap Map<String, String> params);

    // --- IAP / Payment Endpoints ---

    /**
     * Check IAP status.
     */
    @FormUrlEncoded
    @POST("payment/check-iap")
    Call<ApiResponse2<Object>> checkIap(@FieldMap Map<String, String> params);

    /**
     * Get list of IAP products.
     */
    @FormUrlEncoded
    @POST("payment/iap-get-list")
    Call<ApiResponse2<List<ProductDetail>>> getIapList(@FieldMap Map<String, String> params);

    /**
     * Check a product.
     */
    @FormUrlEncoded
    @POST("payment/check-product")
    Call<ApiResponse2<Void>> checkProduct(@FieldMap Map<String, String> params);

    /**
     * Search results share the CategoryItem2 model with cloudgame/list-cate, so the same list code
     * can show both.
     */
    @FormUrlEncoded
    @POST("cloudgame/search")
    Call<ApiResponse2<List<CategoryItem2>>> searchCloudGames(@FieldMap Map<String, String> params);
    // --- Parent Category Clips ---
    @FormUrlEncoded
    @POST("product/parent-cate-clip-list")
    Call<ApiResponse2<List<ContentCategory>>> getParentCategoryClips(@FieldMap Map<String, String> params);

    /**
     * Get payment config.
     */
    @FormUrlEncoded
    @POST("v8/payment/config")
    Call<ApiResponse2<AppConfig>> getPaymentConfig(@FieldMap Map<String, String> params);

    // Authentication
    @FormUrlEncoded
    @POST("v8/authen")
    Call<AppConfig> authenticate(@FieldMap Map<String, String> params);

    /**
     * Access logging answers with SimpleResponse, not the ApiResponse2 envelope used by most
     * calls.
     */
    @FormUrlEncoded
    @POST("log/member-access")
    Call<SimpleResponse> logMemberAccess(@FieldMap Map<String, String> params);

    /**
     * Home categories parse into Category, distinct from the Category2 and Category3 models used
     * elsewhere.
     */
    @FormUrlEncoded
    @POST("homepage/cate")
    Call<ApiResponse2<List<Category>>> getHomeCategories(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("promotion/get-promotion")
    Call<ApiResponse2<List<PromotionInfo>>> getPromotions(@FieldMap Map<String, String> params);

    /**
     * Movie home sections come as MovieCategory entries; the movie/ calls below otherwise parse
     * into Movie.
     */
    @FormUrlEncoded
    @POST("movie/home")
    Call<ApiResponse2<List<MovieCategory>>> getMovieHome(@FieldMap Map<String, String> params);

    /**
     * getMovieList and getMovies post to the same movie/list path with the same types, so the two
     * build identical requests.
     */
    @FormUrlEncoded
    @POST("movie/list")
    Call<ApiResponse2<List<Movie>>> getMovieList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("movie/list")
    Call<ApiResponse2<List<Movie>>> getMovies(@FieldMap Map<String, String> params);

    /**
     * The banner path has no section prefix and resolves directly under the base URL path, yet its
     * entries still parse as Movie.
     */
    @FormUrlEncoded
    @POST("banner")
    Call<ApiResponse2<List<Movie>>> getBanners(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("movie/detail")
    Call<ApiResponse2<Movie>> getMovieDetail(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("movie/related")
    Call<ApiResponse2<List<Movie>>> getRelatedMovies(@FieldMap Map<String, String> params);
    /**
     * Free movies from movie/free use the same Movie model as product/free-movie-list.
     */
    @FormUrlEncoded
    @POST("movie/free")
    Call<ApiResponse2<List<Movie>>> getFreeMovieList(@FieldMap Map<String, String> params);
    /**
     * Playback data is parsed into Movie, the same type as movie/detail, so callers cannot tell
     * the two results apart by type.
     */
    @FormUrlEncoded
    @POST("movie/play-v2")
    Call<ApiResponse2<Movie>> getMoviePlay(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("movie/search")
    Call<ApiResponse2<List<Movie>>> searchMovies(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("movie/search-free")
    Call<ApiResponse2<List<Movie>>> searchFreeMovies(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("movie/watched-plugin")
    Call<ApiResponse2<List<Movie>>> getWatchedPluginMovies(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("movie/watched-free")
    Call<ApiResponse2<List<Movie>>> getWatchedFreeMovies(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("movie/favorite")
    Call<ApiResponse2<List<Movie>>> getFavoriteMovies(@FieldMap Map<String, String> params);
    /**
     * Add and remove favorite both answer with a single Movie payload.
     */
    @FormUrlEncoded
    @POST("movie/add-favorite")
    Call<ApiResponse2<Movie>>  addMovieFavorite(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("movie/remove-favorite")
    Call<ApiResponse2<Movie>> removeMovieFavorite(@FieldMap Map<String, String> params);
    /**
     * Saving the break point answers with a Movie payload, mirroring clip/break-point's
     * ContentDetail2.
     */
    @FormUrlEncoded
    @POST("movie/break-point")
    Call<ApiResponse2<Movie>> saveMovieBreakPoint(@FieldMap Map<String, String> params);

    /**
     * General logging answers with SimpleResponse, while the two network logs below answer with an
     * envelope.
     */
    @FormUrlEncoded
    @POST("readwritelog/write-log")
    Call<SimpleResponse> writeLog(@FieldMap Map<String, String> params);

    /**
     * The payload type is Object, so whatever the converter produces is returned without a model
     * class.
     */
    @FormUrlEncoded
    @POST("readwritelog/net-log-cdn")
    Call<ApiResponse2<Object>> logCdnError(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("readwritelog/net-log-image-error")
    Call<ApiResponse2<Object>> logImageError(@FieldMap Map<String, String> params);

}
