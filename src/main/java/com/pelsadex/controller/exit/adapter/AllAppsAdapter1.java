/*
 * Binds every entry of a CommonAllApp list to rows from setting_horizontal_image1. Each row shows
 * a Picasso-loaded icon, built from Common.PreviewURL plus the entry's icon value, and the app
 * name. Unlike the capped adapter, the row count here is the full list size. A tap on the icon
 * hands the package name to Common.getDataSetDown and then to Common.getApp. The constructor also
 * reads the screen width from the hosting activity's window.
 */
package com.pelsadex.controller.exit.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsadex.controller.R;
import com.pelsadex.controller.exit.services.Common;
import com.pelsadex.controller.exit.services.CommonAllApp;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AllAppsAdapter1 extends RecyclerView.Adapter<AllAppsAdapter1.MyviewHolder> {

    ArrayList<CommonAllApp> allAppsList;

    Context context;

    /**
     * Set by casting the constructor's context, so the context passed in must be an Activity or
     * construction throws ClassCastException.
     */
    Activity activity;

    /**
     * Width in pixels from the default display, read once at construction; it does not follow
     * later rotation.
     */
    int displayWidth;

    public AllAppsAdapter1(ArrayList<CommonAllApp> allAppsList, Context context) {
        this.allAppsList = allAppsList;
        this.context = context;
        activity = (Activity) context;


        Display display = activity.getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();
    }


    @Override
    public AllAppsAdapter1.MyviewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView1 = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.setting_horizontal_image1, viewGroup, false);

        return new MyviewHolder(itemView1);
    }

    @Override
    public void onBindViewHolder(AllAppsAdapter1.MyviewHolder viewHolder, final int position) {

        // Exceptions while loading the image, setting the name or attaching the listener are
        // printed and swallowed. In that case the row may show stale content from recycling.
        try {

            Picasso
                    .with(context)
                    .load(Common.PreviewURL + allAppsList.get(position).getIcon())
                    .into(viewHolder.imageView);

            viewHolder.text_app_name.setText(allAppsList.get(position).getAppName());


            // The position is captured as final at bind time and looked up in the list again when
            // the icon is clicked.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.getDataSetDown(context, allAppsList.get(position).getPackageName());
                    Common.getApp(context, allAppsList.get(position).getPackageName());

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return allAppsList.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView text_app_name;

        public MyviewHolder(View itemView1) {
            super(itemView1);
            imageView = (ImageView) itemView1.findViewById(R.id.image);
            text_app_name = (TextView) itemView1.findViewById(R.id.text_app_name);


        }
    }
}
