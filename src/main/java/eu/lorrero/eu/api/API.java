/*
 * Retrofit interface for the backend's REST calls, resolved against the main client's base URL.
 * Each method only describes a request and returns an unexecuted Call; the caller runs it with
 * execute() or enqueue(), and the Gson converter fills the model named in the Call type. Form
 * fields come from @Field parameters under @FormUrlEncoded and path segments from @Path. Most
 * calls carry the language and device id as headers, while the Authorization header is added
 * outside this interface.
 */
package eu.lorrero.eu.api;

import java.util.List;

import eu.lorrero.eu.models.AuthData;
import eu.lorrero.eu.models.BalancePackage;
import eu.lorrero.eu.models.BlikResponse;
import eu.lorrero.eu.models.Cards;
import eu.lorrero.eu.models.CommunicationData;
import eu.lorrero.eu.models.DamageReport;
import eu.lorrero.eu.models.Faq;
import eu.lorrero.eu.models.GameData;
import eu.lorrero.eu.models.HelpTicket;
import eu.lorrero.eu.models.HistoryPages;
import eu.lorrero.eu.models.HttpStatusResponse;
import eu.lorrero.eu.models.Images;
import eu.lorrero.eu.models.MeState;
import eu.lorrero.eu.models.NewSubscription;
import eu.lorrero.eu.models.PolygonArea;
import eu.lorrero.eu.models.PriceList;
import eu.lorrero.eu.models.ProfileData;
import eu.lorrero.eu.models.Referral;
import eu.lorrero.eu.models.RefreshToken;
import eu.lorrero.eu.models.RoutePoint;
import eu.lorrero.eu.models.ScooterData;
import eu.lorrero.eu.models.ScooterDriving;
import eu.lorrero.eu.models.ScooterReservation;
import eu.lorrero.eu.models.ScooterReservationStatusResponse;
import eu.lorrero.eu.models.SplashInit;
import eu.lorrero.eu.models.SubscribeTopic;
import eu.lorrero.eu.models.Subscriptions;
import eu.lorrero.eu.models.TicketThread;
import eu.lorrero.eu.models.UserNotification;
import eu.lorrero.eu.models.XmasPromo;
import eu.lorrero.eu.models.http.ZonesTutorialInfoResponse;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The backend's REST calls. The language goes in {@link #LANG}, the device id (the "token" the
 * managers pass) in {@link #DEVICE}; the bearer token is added by the client (AppModule).
 */
public interface API {
    /**
     * Shared with ImageAPI, which refers to these constants instead of repeating the header names.
     */
    String LANG = "Accept-Language";
    String DEVICE = "X-Device-Id";

    // --- sign-in and session ---

    @FormUrlEncoded
    @POST("auth/sign-in")
    Call<AuthData> signIn(@Header(LANG) String lang, @Field("imei") String imei, @Field("device_name") String deviceName,
                          @Field("api_key") String apiKey, @Field("phone") String phone, @Field("email") String email,
                          @Field("noty") String noty, @Field("referral") String referral, @Field("area_code") String areaCode);

    /**
     * Used synchronously by APIManager with grant_type "refresh"; TokenAuthenticator gives up on a
     * 401 from a path ending in auth/refresh, so a refused refresh token does not trigger another
     * refresh.
     */
    @FormUrlEncoded
    @POST("auth/refresh")
    Call<RefreshToken> refreshToken(@Header(LANG) String lang, @Header(DEVICE) String deviceId,
                                    @Field("refresh_token") String refreshToken, @Field("grant_type") String grantType);

    /**
     * Sends no body fields; the session is identified only by the headers and the bearer token the
     * client adds.
     */
    @POST("auth/logout")
    Call<CommunicationData> logout(@Header(LANG) String lang, @Header(DEVICE) String deviceId);

    /**
     * Consents are sent as ints with no language or device header; while sign-up waits for
     * consent, the client's bearer token is TEMP_TOKEN.
     */
    @FormUrlEncoded
    @POST("agreements")
    Call<HttpStatusResponse> setAgreements(@Field("use_conditions") int useConditions, @Field("marketing_email") int marketingEmail,
                                           @Field("marketing_sms") int marketingSms, @Field("accepting_regulations_time") int seconds,
                                           @Field("mode") int mode);

    /**
     * The app version goes in the query string; Retrofit omits the parameter when version is null.
     */
    @GET("init")
    Call<SplashInit> splashInit(@Header(LANG) String lang, @Header(DEVICE) String deviceId, @Query("version") String version);

    // --- profile ---

    @GET("profile/me")
    Call<ProfileData> getProfileMe(@Header(LANG) String lang, @Header(DEVICE) String deviceId);

    @GET
    Call<ResponseBody> getImage(@Header(LANG) String lang, @Url String url, @Header(DEVICE) String deviceId);

    /**
     * Unlike most calls the device id comes before the language; both are Strings, so passing them
     * in the wrong order compiles and sends swapped headers.
     */
    @FormUrlEncoded
    @POST("profile")
    Call<CommunicationData> updateProfile(@Header(DEVICE) String deviceId, @Header(LANG) String lang,
                                          @Field("login") String login, @Field("email") String email);

    /**
     * Multipart: language and token travel as text parts, not headers, and the file part must be
     * built with its own form name because the annotation gives none.
     */
    @Multipart
    @POST("profile/avatar")
    Call<CommunicationData> uploadAvatar(@Part("lang") RequestBody lang, @Part MultipartBody.Part file, @Part("token") RequestBody token);

    @GET("me/state")
    Call<MeState> getMe(@Header(LANG) String lang, @Header(DEVICE) String deviceId);

    @GET("referral")
    Call<Referral> getReferral(@Header(LANG) String lang, @Header(DEVICE) String deviceId);

    /**
     * The code is a form field placed between the two headers, so the three String arguments run
     * lang, code, deviceId.
     */
    @FormUrlEncoded
    @POST("discount-code")
    Call<CommunicationData> redeemDiscountCode(@Header(LANG) String lang, @Field("code") String code, @Header(DEVICE) String deviceId);

    // --- wallet and cards ---

    @GET("wallet/packages")
    Call<BalancePackage> getPackages(@Header(LANG) String lang, @Header(DEVICE) String deviceId);

    /**
     * The package id goes into the path; there are no form fields, so the POST body is empty.
     */
    @POST("wallet/packages/{id}/pay-card")
    Call<CommunicationData> choosePackage(@Header(LANG) String lang, @Header(DEVICE) String deviceId, @Path("id") int packageId);

    /**
     * Same package id path as choosePackage, but answered with a BlikResponse instead of
     * CommunicationData.
     */
    @POST("wallet/packages/{id}/pay-blik")
    Call<BlikResponse> blikPayment(@Header(LANG) String lang, @Header(DEVICE) String deviceId, @Path("id") int packageId);

    /**
     * Sends a bare amount as an int form field instead of a package id in the path.
     */
    @FormUrlEncoded
    @POST("wallet/blik")
    Call<BlikResponse> blikSendAmount(@Header(LANG) String lang, @Field("amount") int amount, @Header(DEVICE) String deviceId);

    /**
     * Three int form fields; the device id header is the last argument.
     */
    @FormUrlEncoded
    @POST("wallet/recurrence")
    Call<CommunicationData> recurrence(@Header(LANG) String lang, @Field("start_now") int startNow, @Field("old_balance") int oldBalance,
                                       @Field("new_balance") int newBalance, @Header(DEVICE) String deviceId);

    @GET("cards")
    Call<List<Cards>> getCardsList(@Header(LANG) String lang, @Header(DEVICE) String deviceId);

    /**
     * The card id is a String here, whereas the other path ids in this interface are ints.
     */
    @DELETE("cards/{id}")
    Call<CommunicationData> removeCard(@Header(LANG) String lang, @Path("id") String cardId, @Header(DEVICE) String deviceId);

    /**
     * Sends no device id header; Retrofit drops the type query when it is null.
     */
    @GET("subscriptions")
    Call<Subscriptions> getSubscriptions(@Header(LANG) String lang, @Query("type") String type);

    /**
     * A null mobilePayToken leaves the form field out of the body; no device id header is sent.
     */
    @FormUrlEncoded
    @POST("subscriptions/{id}")
    Call<NewSubscription> subscribe(@Header(LANG) String lang, @Path("id") int subscriptionId, @Field("mobile_pay_token") String mobilePayToken);

    /**
     * Its result is the type PricingCache stores.
     */
    @GET("price-list")
    Call<PriceList> getPriceList(@Header(LANG) String lang, @Header(DEVICE) String deviceId);

    // --- map, scooters and rides ---

    @GET("scooters")
    Call<List<ScooterData>> getScooters(@Header(LANG) String lang, @Query("lat") double lat, @Query("lng") double lng,
                                        @Header(DEVICE) String deviceId);

    @GET("reservations")
    Call<List<ScooterReservation>> getReservations(@Header(LANG) String lang, @Header(DEVICE) String deviceId);

    /**
     * GET, POST and DELETE share the path scooters/{id}/reservation: this reads the reservation's
     * status, reserveScooter creates it and cancelReservation removes it.
     */
    @GET("scooters/{id}/reservation")
    Call<ScooterReservationStatusResponse> getReservationStatus(@Header(LANG) String lang, @Path("id") int scooterId,
                                                                @Header(DEVICE) String deviceId);

    /**
     * The position is sent as lat/lng form fields next to the scooter id in the path.
     */
    @FormUrlEncoded
    @POST("scooters/{id}/reservation")
    Call<ScooterReservationStatusResponse> reserveScooter(@Header(LANG) String lang, @Path("id") int scooterId, @Field("lat") double lat,
                                                          @Field("lng") double lng, @Header(DEVICE) String deviceId);

    @DELETE("scooters/{id}/reservation")
    Call<CommunicationData> cancelReservation(@Header(LANG) String lang, @Path("id") int scooterId, @Header(DEVICE) String deviceId);

    /**
     * Same shape as reserveScooter on the alarm path, but answered with CommunicationData.
     */
    @FormUrlEncoded
    @POST("scooters/{id}/alarm")
    Call<CommunicationData> scooterAlarm(@Header(LANG) String lang, @Path("id") int scooterId, @Field("lat") double lat,
                                         @Field("lng") double lng, @Header(DEVICE) String deviceId);

    /**
     * Each PolygonArea is one zone as the Gson converter maps it from the JSON array.
     */
    @GET("zones")
    Call<List<PolygonArea>> getZones(@Header(LANG) String lang, @Header(DEVICE) String deviceId);

    /** Active rides of the user. */
    @GET("rides")
    Call<List<ScooterDriving>> getRentList(@Header(LANG) String lang, @Header(DEVICE) String deviceId);

    /**
     * Starts, pauses, resumes or ends a ride ({@code Variables.*_ACTION}) at the given position.
     * The answer's status is "success" or "error", with {@code error} 8/9998 (no funds) or 99 (no card).
     */
    @FormUrlEncoded
    @POST("rides/state")
    Call<CommunicationData> changeState(@Header(LANG) String lang, @Field("action") String action, @Field("lat") double lat,
                                        @Field("lng") double lng, @Field("qr") String qr, @Header(DEVICE) String deviceId,
                                        @Field("distance") double distance);

    /**
     * Sends the FCM token, app version and position in one form; a null token or version is left
     * out of the body.
     */
    @FormUrlEncoded
    @POST("me/area")
    Call<SubscribeTopic> sendArea(@Header(LANG) String lang, @Field("fcm_token") String fcmToken, @Field("version") String version,
                                  @Field("lat") double lat, @Field("lng") double lng, @Header(DEVICE) String deviceId);

    @GET("game")
    Call<GameData> getGameData(@Header(LANG) String lang, @Header(DEVICE) String deviceId);

    @GET("xmas")
    Call<XmasPromo> getXmasPromo(@Header(LANG) String lang, @Header(DEVICE) String deviceId);

    @GET("notifications")
    Call<List<UserNotification>> getNotifications(@Header(LANG) String lang, @Header(DEVICE) String deviceId);

    // --- history ---

    @GET("history")
    Call<HistoryPages> getHistory(@Header(LANG) String lang, @Query("page") int page, @Header(DEVICE) String deviceId);

    /** The points of a finished ride's route, in order. */
    @GET("history/{id}/route")
    Call<List<RoutePoint>> getRoute(@Header(LANG) String lang, @Path("id") int rentId, @Header(DEVICE) String deviceId);

    // --- help centre ---

    @GET("tickets")
    Call<HelpTicket> getTickets(@Header(LANG) String lang, @Query("page") int page, @Header(DEVICE) String deviceId);

    /**
     * Both type and page go in the query string, with the ticket id in the path.
     */
    @GET("tickets/{id}")
    Call<TicketThread> getTicket(@Header(LANG) String lang, @Path("id") int ticketId, @Query("type") int type, @Query("page") int page,
                                 @Header(DEVICE) String deviceId);

    /**
     * Opens a ticket with a title and first message as form fields.
     */
    @FormUrlEncoded
    @POST("tickets")
    Call<CommunicationData> sendNewTicket(@Header(LANG) String lang, @Field("title") String title, @Field("message") String message,
                                          @Header(DEVICE) String deviceId);

    /** imageId 0 = no image. */
    @FormUrlEncoded
    @POST("tickets/{id}/messages")
    Call<CommunicationData> sendMessage(@Header(LANG) String lang, @Path("id") int ticketId, @Field("message") String message,
                                        @Field("image_id") int imageId, @Header(DEVICE) String deviceId);

    @GET("damages")
    Call<List<DamageReport>> getDamages(@Header(LANG) String lang, @Header(DEVICE) String deviceId);

    /**
     * The device id goes in a device_id form field here, not in the X-Device-Id header; images and
     * damages are each sent as a single string.
     */
    @FormUrlEncoded
    @POST("damages")
    Call<CommunicationData> reportDamages(@Header(LANG) String lang, @Field("qr") String qr, @Field("lat") double lat, @Field("lng") double lng,
                                          @Field("images") String imageIds, @Field("damages") String damageIds,
                                          @Field("description") String description, @Field("device_id") String deviceId);

    /**
     * Multipart like uploadAvatar: lang and id are text parts and the file part carries its own
     * name.
     */
    @Multipart
    @POST("images")
    Call<CommunicationData> uploadImage(@Part("lang") RequestBody lang, @Part MultipartBody.Part file, @Part("id") RequestBody id);

    @GET("faq")
    Call<List<Faq>> getFaq(@Header(LANG) String lang, @Header(DEVICE) String deviceId);

    // --- content ---

    @GET("tutorial/images")
    Call<List<Images>> getTutorialImages(@Header(LANG) String lang, @Header(DEVICE) String deviceId);

    /**
     * Returns the same Images model as getTutorialImages, from the promotions path.
     */
    @GET("promotions/images")
    Call<List<Images>> getPromoImages(@Header(LANG) String lang, @Header(DEVICE) String deviceId);

    /**
     * Sends only the language header; the device id is not part of this request.
     */
    @GET("zones/tutorial")
    Call<ZonesTutorialInfoResponse> getZonesTutorialInfo(@Header(LANG) String lang);

    // --- end of API ---
}
