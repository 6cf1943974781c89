/*
 * Backs a list of stations given as "name,,,url" strings, showing each name with a selection mark
 * and a favourite icon. A row tap records the selected position, redraws the list and hands
 * position, name and address to the Radiointerface callback. The favourite icon toggles the entry
 * in the "fvt" list, kept as Gson JSON in default preferences and copied into the shared
 * Constants.FAV_LIST before each change.
 */
package com.lorredor.tamilradiohd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

public class RadioAdapter extends BaseAdapter {
    private String radio_name;
    String link;
    LayoutInflater inflater=null;
    private ArrayList<String> stations;
    private Context mContext;
    MainActivity.Radiointerface rif;
    public RadioAdapter(Context context, ArrayList<String> stations, MainActivity.Radiointerface rif){
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        this.stations = stations;
        this.rif=rif;
    }
    @Override
    public int getCount() {

        return stations.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the station string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Starts at 0, so the first row shows as selected until a row is tapped.
     */
    int selectedPosition = 0;
    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // Recycled rows are reused, so each view's state below is set again for every position.
        if(convertView==null)
            vi = inflater.inflate(R.layout.radio_adapter, null);

        final FontTextView t = vi.findViewById(R.id.text);

        final LinearLayout item=vi.findViewById(R.id.imglayi);
        final ImageView favi = vi.findViewById(R.id.favi);
        final ImageView thumbs = vi.findViewById(R.id.thumb);

        final String separated[]=stations.get(position).split(",,,");
        t.setText(separated[0]);

        if (selectedPosition == position) {
            thumbs.setSelected(true);
        }
        else {
            thumbs.setSelected(false);
        }

        // Favourites are read from preferences again for each row drawn.
        if (getArrayList("fvt")!=null)
        {
            if (getArrayList("fvt").contains(stations.get(position)))
                favi.setImageResource(R.drawable.fav);
            else
                favi.setImageResource(R.drawable.unfav);
        }

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String separated[]=stations.get(position).split(",,,");
                link=separated[1] ;
                radio_name=separated[0];

                selectedPosition = position;
                // notifyDataSetChanged redraws the visible rows so only the new position shows as
                // selected.
                notifyDataSetChanged();

                rif.radioLink(position,radio_name,link);

            }
        });


        favi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing saved under "fvt" yet, the station is added to the in-memory list
                // and that list is saved.
                if (getArrayList("fvt")==null)
                {
                    favi.setImageResource(R.drawable.fav);
                    Constants.FAV_LIST.add(stations.get(position));
                    saveArrayList(Constants.FAV_LIST,"fvt");
                }
                else
                {
                    // Replaces the shared list with the saved favourites first, so the add or
                    // remove below starts from what is stored.
                    Constants.FAV_LIST.clear();
                    Constants.FAV_LIST.addAll(getArrayList("fvt"));
                    if (getArrayList("fvt").contains(stations.get(position))) {
                        favi.setImageResource(R.drawable.unfav);
                        Iterator itr = Constants.FAV_LIST.iterator();
                        // The iterator removes every copy equal to this station, and removing
                        // through it avoids a ConcurrentModificationException.
                        while(itr.hasNext())
                        {
                            if(itr.next().equals(stations.get(position)))
                            {
                                itr.remove();

                            }
                        }
                        saveArrayList(Constants.FAV_LIST,"fvt");
                        // Only a removal calls MainActivity.REFRESHMENT; an add does not.
                        MainActivity.REFRESHMENT();
                    }
                    else
                    {
                        favi.setImageResource(R.drawable.fav);
                        Constants.FAV_LIST.add(stations.get(position));
                        saveArrayList(Constants.FAV_LIST,"fvt");
                    }
                }

                notifyDataSetChanged();
            }
        });
        return vi;
    }

    public void saveArrayList(ArrayList<String> list, String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    public ArrayList<String> getArrayList(String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        Gson gson = new Gson();
        String json = prefs.getString(key,null);
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return gson.fromJson(json, type);
    }
    /**
     * Sizes a view against a 1080-pixel-wide reference, using screen width for both sides: on a
     * 720-pixel-wide screen WIDTH 540 gives 720*540/1080 = 360; multiplying first keeps integer
     * division from losing precision.
     */
    public void SetUIRelative(View mview, int WIDTH, int HEIGHT) {
        RelativeLayout.LayoutParams layoutParamsi = new RelativeLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels * WIDTH / 1080, mContext.getResources().getDisplayMetrics().widthPixels * HEIGHT / 1080);
        mview.setLayoutParams(layoutParamsi);
    }
}
