/*
 * Base for presenters. Each one builds its own Retrofit on its endpoint, with Gson conversion and
 * RxJava2 call adapters. All presenters share one OkHttpClient, so they share its timeouts and
 * connection pool. compose() subscribes a ResponseBody stream on the io scheduler and delivers
 * results on the main thread. StringCallBack needs that, because it calls the view directly.
 */
package com.xiao.library.http;

import com.xiao.library.base.BaseView;

import java.util.concurrent.TimeUnit;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Base of the presenters: Retrofit services on one endpoint and the request threading. */
public abstract class BasePresenter {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    protected BaseView baseView;
    private final Retrofit retrofit;

    public BasePresenter(String endpoint, BaseView baseView) {
        this.baseView = baseView;
        // Retrofit requires the endpoint to end with a slash; otherwise baseUrl throws.
        this.retrofit = new Retrofit.Builder()
                .baseUrl(endpoint)
                .client(CLIENT)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public <T> T getService(Class<T> service) {
        return retrofit.create(service);
    }

    /** Requests run on the io scheduler; results arrive on the main thread. */
    public ObservableTransformer<ResponseBody, ResponseBody> compose() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
