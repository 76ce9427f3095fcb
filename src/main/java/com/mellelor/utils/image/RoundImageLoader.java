/*
 * Loads banner items into RoundImage views whose rounding is set on the view itself rather than by
 * Glide. createImageView builds each view with the stored radius. displayImage then fills the view
 * by the runtime type of path: through Glide for strings and bean types, or directly for drawable
 * resource ids. The radius is fixed at construction and shared by every view this loader creates.
 */
package com.mellelor.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.xiao.library.utli.LogUtils;
import com.mellelor.R;
import com.mellelor.bean.goods.GoodsDetailBean;
import com.mellelor.bean.goods.IndexInfoBean;
import com.mellelor.bean.home.ListAdCateBean;
import com.youth.banner.loader.ImageLoader;

public class RoundImageLoader extends ImageLoader {
    /**
     * Round radius for created views; it is cast to int when applied, so 15.7 becomes 15.
     */
    private float radius = 15;

    public RoundImageLoader() {

    }

    public RoundImageLoader(float radius) {
        this.radius = radius;
    }

    @Override
    public ImageView createImageView(Context context) {
        RoundImage roundImage = new RoundImage(context);
        roundImage.setRoundRadius((int) radius);
        // 圆角类型
        roundImage.setType(1);
        return roundImage;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Built on each call; the transform center-crops the bitmap, and placeholder and error
        // both show the loading image.
        RequestOptions options = new RequestOptions()
                .centerInside()
                .transform(new MultiTransformation<>(new CenterCrop()))
                .placeholder(R.mipmap.icon_loading_image)
                .error(R.mipmap.icon_loading_image);
        try {
            // A null or unlisted path matches no branch and leaves imageView unchanged.
            if (path instanceof String) {
                Glide.with(context).load((String) path).apply(options).into(imageView);
            } else if (path instanceof IndexInfoBean.Slider) {
                Glide.with(context).load(((IndexInfoBean.Slider) path).getImage()).apply(options).into(imageView);
            } else if (path instanceof GoodsDetailBean.GoodsImage) {
                // Goods images are loaded without these options.
                Glide.with(context).load(((GoodsDetailBean.GoodsImage) path).getImage()).into(imageView);
            } else if (path instanceof ListAdCateBean.Ad) {
                // Ads are loaded as bitmaps and shown with FIT_XY, which stretches the image to
                // the view bounds.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(context).asBitmap().load(((ListAdCateBean.Ad) path).getAd_img()).apply(options).into(imageView);
            } else if (path instanceof Integer) {
                // Resource ids bypass Glide and the options, and are also stretched with FIT_XY.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource((int) path);
            }
        } catch (Exception e) {
            // Exceptions are logged by message and not rethrown.
            LogUtils.e(e.getMessage());
            e.fillInStackTrace();
        }
    }
}
