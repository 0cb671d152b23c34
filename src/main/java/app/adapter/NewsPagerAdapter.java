/*
 * Supplies ViewPager pages for news updates, each with a headline, a scrollable description and a
 * media area that can hold an image, a video preview or both. instantiateItem inflates a new page
 * for each position, fills it through bindMedia and adds it to the container. destroyItem removes
 * that page again. The page view itself is the key object, and isViewFromObject compares views to
 * keys with equals. Taps on the image and on the play button go to the listeners set through
 * setImageListener and setVideoListener. Media paths are joined to the Retrofit client's base URL
 * before loading.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelNewsUpdate;
import com.zennenor.empoweredtls.service.RetrofitClient;

import java.util.List;

public class NewsPagerAdapter extends PagerAdapter {
    Context context;

    List<ModelNewsUpdate> newsList;

    LayoutInflater inflater;
    /**
     * Holds only the holder of the most recently created page. Each page also keeps its own holder
     * as its view tag.
     */
    NewsPageHolder holder ;

    private RequestOptions options;

    private OnVideoPlayClickListener videoListener;
    private OnImageClickListener imageListener;
    /**
     * Scratch flags that bindMedia writes for the page it is binding. They are read in the same
     * call to decide whether the media area is shown.
     */
    private boolean hasImage=false;
    private boolean hasVideo=false;

    public class NewsPageHolder {

        AppCompatTextView headline;
        AppCompatTextView description;
        ConstraintLayout mediaLayout;
        AppCompatImageView newsImage;
        VideoView videoView;
        AppCompatImageView playImage;

    }


    public NewsPagerAdapter(List<ModelNewsUpdate> newsList, Context context) {

        this.newsList = newsList;

        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.options = new RequestOptions();
        options = options.error(R.mipmap.placeholder);
        options = options.placeholder(R.mipmap.placeholder);
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so a view only matches the key of its own
        // page.
        return view.equals(o);
    }



    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

      final  View v = inflater.inflate(R.layout.item_news_pager, container, false);

      holder = new NewsPageHolder();

        holder.headline = v.findViewById(R.id.newsTitle);
        holder.description = v.findViewById(R.id.newsDescription);
        holder.mediaLayout = v.findViewById(R.id.contentMediaLayout);
        holder.newsImage = v.findViewById(R.id.newsImageView);
        holder.videoView = v.findViewById(R.id.newsVideoThumbnail);
        holder.playImage = v.findViewById(R.id.videoPlayImage);
        {
            v.setTag(holder);
        }

        final ModelNewsUpdate update = newsList.get(position);

        // A null update still adds the page, which keeps the layout's default texts and
        // visibilities.
        if (update != null) {

            holder.headline.setText(update.getHeadline());
            holder.description.setText(update.getDetailDescription());
            // ScrollingMovementMethod lets a long description scroll inside its own TextView
            // within the page.
            holder.description.setMovementMethod(new ScrollingMovementMethod());

            bindMedia(update, holder);

        }

        container.addView(v);

        holder.headline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (position >= 0) {
                    OnVideoPlayClickListener listener = videoListener;
                }
            }
        });

        holder.playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Play taps do nothing until setVideoListener has been called.
                if (videoListener != null) {
                    videoListener.onItemClick(update, position);
                }

            }
        });

        holder.newsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This listener is called without a null check, so setImageListener must be called
                // before any news image can be tapped.
                imageListener.onItemClick(update, position);
            }
        });


        return v;
    }

    private void bindMedia(ModelNewsUpdate update, NewsPageHolder holder) {




        try {

            // A path counts only if it is non-null, longer than one character and not the text
            // null in any letter case. For example, "a" and "NULL" both hide the image view.
            if (update.getImagePath() != null && update.getImagePath().length() > 1 && !update.getImagePath().equalsIgnoreCase("null")){

                hasImage=true;
                holder.newsImage.setVisibility(View.VISIBLE);
                RequestBuilder<Drawable> requestBuilder = Glide
                        .with(context)
                        .load(RetrofitClient.getClient().baseUrl() + update.getImagePath());

                requestBuilder.apply(options);

                requestBuilder.into(holder.newsImage);

            }else{
                hasImage=false;
                holder.newsImage.setVisibility(View.GONE);
            }

            // Same rule as for the image path; when it fails, both the video view and its play
            // icon are hidden.
            if (update.getVideoPath() != null && update.getVideoPath().length() > 1 && !update.getVideoPath().equalsIgnoreCase("null")){

                hasVideo=true;
                holder.videoView.setVisibility(View.VISIBLE);
                holder.playImage.setVisibility(View.VISIBLE);
                try {

                    holder.videoView.setVideoPath(RetrofitClient.getClient().baseUrl()+update.getVideoPath());
                    // Moves the video 15 ms in; playback itself is not started here.
                    holder.videoView.seekTo(15);

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }


            }else{
                hasVideo=false;
                holder.videoView.setVisibility(View.GONE);
                holder.playImage.setVisibility(View.GONE);
            }

            // The whole media container is shown when an image or a video was found, and collapsed
            // with GONE when neither was.
            if (hasVideo || hasImage){

                holder.mediaLayout.setVisibility(View.VISIBLE);
            }else{
                holder.mediaLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }

    public void setVideoListener(OnVideoPlayClickListener mListener) {
        this.videoListener = mListener;
    }

    public void setImageListener(OnImageClickListener imageListener) {
        this.imageListener = imageListener;
    }

    public interface OnVideoPlayClickListener {
        void onItemClick(ModelNewsUpdate item, int position);
    }

    public interface OnImageClickListener {
        void onItemClick(ModelNewsUpdate item, int position);
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState ignores whatever it is given.
        return null;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {

    }
}
