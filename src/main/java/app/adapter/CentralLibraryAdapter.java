/*
 * Binds a list of library books to card rows that show the title, language, author and a cover
 * image. The cover URL is the Retrofit client's base URL followed directly by the book's image
 * path, and Glide loads it. Glide shows a placeholder while loading and a default library image if
 * the load fails. Taps on a row go to the optional OnLibraryClickListener set through
 * setOnLibraryClickListener, together with the tapped book and its adapter position.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelCentralLibrary;
import com.zennenor.empoweredtls.service.RetrofitClient;
import com.zennenor.empoweredtls.utils.ErrorLogger;

import java.util.List;

public class CentralLibraryAdapter extends RecyclerView.Adapter<CentralLibraryAdapter.CentralLibraryViewHolder> {

    Context context;

    List<ModelCentralLibrary> libraries;


    /**
     * Built once in the constructor and shared by every cover load: the placeholder mipmap is
     * shown while loading and central_library_default is shown on error.
     */
    private RequestOptions options;


    /**
     * Stays null until setOnLibraryClickListener is called. While it is null, row taps are
     * ignored.
     */
    private OnLibraryClickListener listener = null;


    public CentralLibraryAdapter(List<ModelCentralLibrary> libraries, Context context) {
        this.libraries = libraries;
        this.context = context;
        this.options = new RequestOptions();
        options = options.error(R.mipmap.central_library_default);
        options = options.placeholder(R.mipmap.placeholder);
    }


    @Override
    public int getItemCount() {
        return libraries.size();
    }


    @Override
    public void onBindViewHolder(CentralLibraryViewHolder holder, int position) {

        ModelCentralLibrary library = libraries.get(position);

        // A null entry still counts as a row in getItemCount. Its views are not touched, so they
        // keep whatever the holder last displayed.
        if (library != null) {
            holder.titleView.setText(library.getBookName());
            holder.languageView.setText(library.getLanguage());
            holder.authorView.setText(library.getAuthor());
            // This check only controls the log line. The image load below runs whether or not a
            // path exists.
            if (library.getBookImage() != null && library.getBookImage().length() > 0) {
                ErrorLogger.log("Position : ", String.valueOf(position));
            }

            // The image path is concatenated to the base URL without a separator, so the path's
            // own leading form decides the final URL.
            RequestBuilder<Drawable> requestBuilder = Glide
                    .with(context)
                    .load(RetrofitClient.getClient().baseUrl() + library.getBookImage());

            requestBuilder.apply(options);
            // Calling into on a recycled ImageView replaces any Glide request still pending for
            // it, so a stale cover cannot land in the reused row.
            requestBuilder.into(holder.coverImage);

        }
    }

    public void setOnLibraryClickListener(OnLibraryClickListener listener) {
        this.listener = listener;
    }

    public interface OnLibraryClickListener {

        void onLibraryClick(ModelCentralLibrary item, int position);


    }

    @Override
    public CentralLibraryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.item_central_library, viewGroup, false);

        return new CentralLibraryViewHolder(view);
    }


    public class CentralLibraryViewHolder extends RecyclerView.ViewHolder {

        CardView card;

        AppCompatTextView titleView;
        AppCompatImageView coverImage;
        AppCompatTextView languageView;
        AppCompatTextView authorView;


        public CentralLibraryViewHolder(View itemView) {
            super(itemView);

            card = itemView.findViewById(R.id.centralLibraryCard);
            coverImage = itemView.findViewById(R.id.centralLibraryImage);
            titleView = itemView.findViewById(R.id.centralLibraryTitle);
            authorView = itemView.findViewById(R.id.author);
            languageView = itemView.findViewById(R.id.language);


            // The click listener is attached once for each holder, so the position is read when
            // the tap happens rather than captured at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = getAdapterPosition(); // gets item position

                    if(listener != null)
                    {
                        // getAdapterPosition returns RecyclerView.NO_POSITION, which is -1, while
                        // the item is being removed or a layout is pending. Such taps are dropped
                        // instead of indexing the list with -1.
                        if (position >= 0) {
                            listener.onLibraryClick(libraries.get(position), position);
                        }
                    }


                }
            });

        }
    }
}
