/*
 * Dagger module that builds the app-wide objects: two Retrofit clients, the API interfaces on top
 * of them, the caches and small helpers. The token is read from storage on every request, so a
 * value the shared authenticator stores after a refresh applies to both clients at once without
 * rebuilding them. Providers marked @Singleton give one instance per component; the others run
 * again on each injection.
 */
package eu.lorrero.eu.di.Module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import eu.lorrero.eu.R;
import eu.lorrero.eu.api.API;
import eu.lorrero.eu.api.APIManager;
import eu.lorrero.eu.api.ImageAPI;
import eu.lorrero.eu.api.TokenAuthenticator;
import eu.lorrero.eu.appservices.ImagesCache;
import eu.lorrero.eu.appservices.PricingCache;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.utils.BitmapHelper;
import eu.lorrero.eu.utils.NotificationUtils;
import eu.lorrero.eu.utils.StorageHelper;
import eu.lorrero.eu.utils.StorageHelperWorkAround;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * What the component provides. Both Retrofit clients send the bearer token (TOKEN, or TEMP_TOKEN
 * while sign-up waits for consent) and refresh it on 401; their base URLs are the string
 * resources api_base_url and image_base_url.
 */
@Module
public class AppModule {

    private final Context context;
    /** One for both clients, so its lock covers them both and a refresh is not run twice. */
    private final TokenAuthenticator tokenAuthenticator;

    /**
     * The authenticator is created here, before the component exists, which is why it injects its
     * own fields later.
     */
    public AppModule(Context context) {
        this.context = context;
        this.tokenAuthenticator = new TokenAuthenticator(context);
    }

    /**
     * Unscoped, but it always returns the same context that was passed to the constructor.
     */
    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    @Singleton
    StorageHelper provideStorageHelper(Context context) {
        return new StorageHelper(context);
    }

    @Provides
    @Singleton
    @Named("main")
    Retrofit provideRetrofit(Context context, StorageHelperWorkAround storageHelper) {
        return retrofit(context, storageHelper, R.string.api_base_url);
    }

    @Provides
    @Singleton
    @Named("image")
    Retrofit provideRestImageClient(Context context, StorageHelperWorkAround storageHelper) {
        return retrofit(context, storageHelper, R.string.image_base_url);
    }

    /**
     * Unscoped: each injection calls create on the singleton main Retrofit, which yields a new
     * proxy over the same client.
     */
    @Provides
    API provideApi(@Named("main") Retrofit retrofit) {
        return retrofit.create(API.class);
    }

    @Provides
    ImageAPI provideImageApi(@Named("image") Retrofit retrofit) {
        return retrofit.create(ImageAPI.class);
    }

    @Provides
    @Singleton
    APIManager provideAPIManager(API api) {
        return new APIManager(api);
    }

    @Provides
    @Singleton
    PricingCache providePricingCache() {
        return new PricingCache();
    }

    @Provides
    @Singleton
    ImagesCache provideImagesCache() {
        return new ImagesCache();
    }

    /**
     * Unscoped, so each injection gets a new BitmapHelper.
     */
    @Provides
    BitmapHelper provideBitmapHelper(Context context) {
        return new BitmapHelper(context);
    }

    @Provides
    NotificationUtils provideNotificationUtils(StorageHelperWorkAround storageHelper) {
        return new NotificationUtils(storageHelper);
    }

    /**
     * Builds one OkHttpClient per call, so the main and image clients have separate connection
     * pools but share the authenticator and the token storage.
     */
    private Retrofit retrofit(Context context, StorageHelperWorkAround storageHelper, int baseUrlRes) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // TOKEN wins; TEMP_TOKEN is used only while TOKEN is empty. When both are
                    // empty, as before sign-in, the request leaves without an Authorization
                    // header.
                    String token = storageHelper.getLongStringValue(StorageKeys.TOKEN);
                    if (token.isEmpty()) {
                        token = storageHelper.getLongStringValue(StorageKeys.TEMP_TOKEN);
                    }
                    Request request = chain.request();
                    if (!token.isEmpty()) {
                        // header() replaces any Authorization already on the request rather than
                        // adding a second one.
                        request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                    }
                    return chain.proceed(request);
                })
                .authenticator(tokenAuthenticator)
                .build();
        // The callback executor posts enqueue() callbacks to the main thread, so callers can touch
        // views; execute() runs on the calling thread, as APIManager does inside the
        // authenticator.
        return new Retrofit.Builder()
                .baseUrl(context.getString(baseUrlRes))
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
