/*
 * Feeds a list view with saved feeds, one row per itemRecord showing its label and an icon picked
 * from its type number. The record list is held by reference, so the caller changes it and then
 * calls notifyDataSetChanged.
 */
package qualatra.RapidTab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class FavoritesArrayAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Replaced in the constructor by the caller's list, so this initial empty list is discarded.
     */
    private ArrayList<itemRecord> values = new ArrayList<itemRecord>();

    public FavoritesArrayAdapter(Context context, ArrayList<itemRecord> values) {
        this.context = context;
        this.values = values;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView ;

        // A row is inflated only when none is recycled. A recycled row gets both its text and its
        // icon set again below, so it shows nothing from its previous record.
        if ( rowView == null)
        {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_item_favorites, parent, false);
        }

        TextView textView = (TextView) rowView.findViewById(R.id.url_favorite);
        textView.setText(values.get(position).urldesc);

        ImageView imageView = (ImageView) rowView.findViewById(R.id.icon_favorite);
        // Types 1 to 14 match the elementType values seeded by DBHelper, one icon each. Any other
        // number, such as 0 or 15, falls through to the same icon as type 1.
        if ( values.get(position).typeItem == 1)
            imageView.setImageResource(R.drawable.iconthairath);
        else if ( values.get(position).typeItem == 2)
            imageView.setImageResource(R.drawable.iconmatichon);
        else if ( values.get(position).typeItem == 3)
            imageView.setImageResource(R.drawable.icondailynews);
        else if ( values.get(position).typeItem == 4)
            imageView.setImageResource(R.drawable.iconkhoasod);

        else if ( values.get(position).typeItem == 5)
            imageView.setImageResource(R.drawable.iconmanager);
        else if ( values.get(position).typeItem == 6)
            imageView.setImageResource(R.drawable.iconbangkokbusiness);
        else if ( values.get(position).typeItem == 7)
            imageView.setImageResource(R.drawable.iconblognone);
        else if ( values.get(position).typeItem == 8)
            imageView.setImageResource(R.drawable.iconryt);
        else if ( values.get(position).typeItem == 9)
            imageView.setImageResource(R.drawable.iconposttoday);
        else if ( values.get(position).typeItem == 10)
            imageView.setImageResource(R.drawable.iconisara);
        else if ( values.get(position).typeItem == 11)
            imageView.setImageResource(R.drawable.iconthaipbs);
        else if ( values.get(position).typeItem == 12)
            imageView.setImageResource(R.drawable.iconarip);
        else if ( values.get(position).typeItem == 13)
            imageView.setImageResource(R.drawable.iconsoccersuck);
        else if ( values.get(position).typeItem == 14)
            imageView.setImageResource(R.drawable.iconswp);
        else
            imageView.setImageResource(R.drawable.iconthairath);

        return rowView;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public itemRecord getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it is not stable when records are added or removed.
        return position;
    }

}
