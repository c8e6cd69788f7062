/*
 * Binds up to ten entries of a CommonAllApp list to rows inflated from setting_horizontal_image,
 * each showing an icon and an app name. The icon is loaded with Picasso from Common.PreviewURL
 * followed by the entry's icon value. A tap on the icon passes the entry's package name to
 * Common.getDataSetDown and then to Common.getApp, in that order.
 */
package com.pelsadex.controller.exit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.MyviewHolder> {

    /**
     * The list is held by reference, so later changes to it are seen on the next bind or count.
     */
    ArrayList<CommonAllApp> allAppsList;

    Context context;


    public AllAppsAdapter(ArrayList<CommonAllApp> allAppsList, Context context) {
        this.allAppsList = allAppsList;
        this.context = context;
    }


    @Override
    public AllAppsAdapter.MyviewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView1 = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.setting_horizontal_image, viewGroup, false);

        return new MyviewHolder(itemView1);
    }

    /**
     * Any exception while binding is printed and swallowed, so a failing row can keep whatever the
     * recycled holder showed before.
     */
    @Override
    public void onBindViewHolder(AllAppsAdapter.MyviewHolder viewHolder, final int position) {

        try {

            Picasso
                    .with(context)
                    .load(Common.PreviewURL + allAppsList.get(position).getIcon())
                    .into(viewHolder.imageView);

            viewHolder.text_app_name.setText(allAppsList.get(position).getAppName());

            // The listener reads the list at click time using the position captured at bind, so
            // the row resolves to whatever entry sits at that index when tapped.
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

    /**
     * Caps the row count at ten. A list of 14 gives 10 rows, a list of 7 gives 7, and an empty
     * list gives 0.
     */
    @Override
    public int getItemCount() {
        return allAppsList.size()<=10?allAppsList.size():10;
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
