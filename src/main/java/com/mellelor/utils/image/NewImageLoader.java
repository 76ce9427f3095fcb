/*
 * Loads banner items into image views, choosing a path by the runtime type of each item. Strings
 * and several bean types go through Glide, integers are set as drawable resources, and coupon ads
 * go through GlideUtils. createImageView keeps the parent's plain view, so any rounding here comes
 * from the CornerTransform in the Glide options.
 */
package com.mellelor.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.xiao.library.utli.LogUtils;
import com.mellelor.R;
import com.mellelor.bean.goods.GoodsDetailBean;
import com.mellelor.bean.goods.IndexInfoBean;
import com.mellelor.bean.home.CouponsHomeBean;
import com.mellelor.bean.home.ListAdCateBean;
import com.mellelor.utils.glide.GlideUtils;
import com.youth.banner.loader.ImageLoader;

public class NewImageLoader extends ImageLoader {
    @Override
    public ImageView createImageView(Context context) {
        return super.createImageView(context);
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Options are built anew on each call, and placeholder and error both show the same
        // loading image.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.icon_loading_image);
        options.error(R.mipmap.icon_loading_image);
        options.transform(new CornerTransform(15.0F));
        try {
            // A null or unlisted path matches no branch, so imageView is left as it was.
            if (path instanceof String) {
                Glide.with(context).load((String) path).apply(options).into(imageView);
            } else if (path instanceof IndexInfoBean.Slider) {
                Glide.with(context).load(((IndexInfoBean.Slider) path).getImage()).apply(options).into(imageView);
            } else if (path instanceof GoodsDetailBean.GoodsImage) {
                // Goods images are loaded without the options, so they get no placeholder, error
                // image or corner transform.
                Glide.with(context).load(((GoodsDetailBean.GoodsImage) path).getImage()).into(imageView);
            } else if (path instanceof ListAdCateBean.Ad) {
                Glide.with(context).load(((ListAdCateBean.Ad) path).getAd_img()).apply(options).into(imageView);
            } else if (path instanceof Integer) {
                // Integer paths are drawable resource ids and are set directly, bypassing Glide
                // and the options.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource((int) path);
            } else if (path instanceof CouponsHomeBean.Ad) {
                // Coupon ads use radius 20 through GlideUtils rather than the options built above.
                GlideUtils.loadCornerUrl(((CouponsHomeBean.Ad) path).getAd_img(), 20, imageView);
            }
        } catch (Exception e) {
            // Exceptions from any branch are logged by message and not rethrown.
            LogUtils.e(e.getMessage());
            e.fillInStackTrace();
        }
    }


}
