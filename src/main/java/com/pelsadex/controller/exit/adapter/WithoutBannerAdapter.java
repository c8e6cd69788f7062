/*
 * Binds each CommonAllApp entry to a vertical row from setting_vertical_image. A row shows the app
 * name and a promo banner image. The banner is loaded with Picasso from Common.PreviewURL plus the
 * entry's promo-banner value, and its full URL is logged at error level. Taps on the banner image
 * and on the row's text view both go through the same sequence: Common.getDataSetDown, then
 * Common.getApp, with the entry's package name.
 */
package com.pelsadex.controller.exit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsadex.controller.R;
import com.pelsadex.controller.exit.services.Common;
import com.pelsadex.controller.exit.services.CommonAllApp;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class WithoutBannerAdapter extends RecyclerView.Adapter<WithoutBannerAdapter.MyViewHolder> {

    /**
     * Shared by reference with the caller; SettingActivity passes Common.commonAllAppsArrayList
     * directly.
     */
    ArrayList<CommonAllApp> allAppsList;

    Context context;

    public WithoutBannerAdapter(ArrayList<CommonAllApp> allAppsList,Context context) {
        this.allAppsList = allAppsList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.setting_vertical_image, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Name is set before the image load. If anything later in the try block throws, the name still
     * shows while the listeners may be left from a previous binding.
     */
    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {
        try {

            viewHolder.AppName.setText(allAppsList.get(position).getAppName());
            Picasso.with(context)
                    .load(Common.PreviewURL + allAppsList.get(position).getPromoBanner())
                    .into(viewHolder.imageView);
            // Logs the same concatenated URL handed to Picasso, so a bad banner value shows up in
            // logcat under the tag "Url :".
            Log.e("Url :", Common.PreviewURL + allAppsList.get(position).getPromoBanner());
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.getDataSetDown(context, allAppsList.get(position).getPackageName());
                    Common.getApp(context, allAppsList.get(position).getPackageName());

                }
            });

            // Duplicates the image listener so that tapping the text triggers the same two Common
            // calls for the same package.
            viewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.getDataSetDown(context, allAppsList.get(position).getPackageName());
                    Common.getApp(context, allAppsList.get(position).getPackageName());

                }
            });
        } catch (Exception E) {
            E.printStackTrace();
        }

    }

    /**
     * No cap here; every entry in the list gets a row, and an empty list yields none.
     */
    @Override
    public int getItemCount() {
        return allAppsList.size();
    }

    /**
     * Looks up four views by id once per holder. A missing id leaves its field null, which makes
     * the matching set call throw inside the bind's try block.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        TextView AppName;
        LinearLayout LLMain;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageview);
            textView = (TextView) view.findViewById(R.id.text_vertival_image);

            AppName = (TextView) view.findViewById(R.id.AppName);

            LLMain = (LinearLayout) view.findViewById(R.id.LLMain);
        }
    }
}
