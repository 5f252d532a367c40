/*
 * Lists contacts in a RecyclerView with a letter header at the start of each run of equal pinyin
 * initials, and filters them by search text. It keeps two lists: allPersons, the full list given
 * at construction, and persons, the list currently shown, which the filter replaces. A tap on a
 * row marks it with the invite icon and reports its Person to OnContactsInviteListener. Each
 * filter run reports to OnFilterChangeListener whether any rows remain.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view.share;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

	private Context context;
	/**
	 * Both start as the same list. Only publishResults and setPersons change persons, so
	 * allPersons stays the source for every search.
	 */
	private List<Person> persons, allPersons;
	private ContactsFilter contactsFilter;
	private OnFilterChangeListener onFilterChangeListener;
	private OnContactsInviteListener onContactsInviteListener;
	/**
	 * Index, in the shown list, of the tapped row; -1 means no row is marked.
	 */
	private int selectPosition = -1;

	private LayoutInflater inflater;

	public interface OnFilterChangeListener {
		void onFilterChanged(boolean hasData);
	}

	public OnFilterChangeListener getOnFilterChangeListener() {
		return onFilterChangeListener;
	}

	public void setOnFilterChangeListener(OnFilterChangeListener onFilterChangeListener) {
		this.onFilterChangeListener = onFilterChangeListener;
	}

	public interface OnContactsInviteListener {
		void onInvite(Person person);
	}

	public OnContactsInviteListener getOnContactsInviteListener() {
		return onContactsInviteListener;
	}

	public void setOnContactsInviteListener(OnContactsInviteListener onContactsInviteListener) {
		this.onContactsInviteListener = onContactsInviteListener;
	}

	public ShareContactsAdapter(Context context, List<Person> persons) {
		this.context = context;
		this.persons = persons;
		this.allPersons = persons;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new LinkHolder(inflater.inflate(R.layout.car_share_contacts_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		Person person = persons.get(position);
		// The header initial is the first pinyin character, or "#" when the pinyin is empty.
		String init = StringUtils.isEmpty(person.getPinyin()) ? "#" : person.getPinyin().substring(0, 1);
		LinkHolder linkHolder = (LinkHolder) holder;

		// A header shows on the first row and wherever the initial differs from the previous
		// row's. For pinyin an, li, liu, headers show above rows 0 and 1 only.
		if (position == 0) {
			linkHolder.topLayout.setVisibility(View.VISIBLE);
		} else {
			String prePinyin = persons.get(position - 1).getPinyin();
			String preInit = StringUtils.isEmpty(prePinyin) ? "#" : prePinyin.substring(0, 1);
			if (preInit.equals(init)) {
				linkHolder.topLayout.setVisibility(View.GONE);
			} else {
				linkHolder.topLayout.setVisibility(View.VISIBLE);
			}
		}

		linkHolder.topText.setText(init.toUpperCase());
		linkHolder.nameText.setText(person.getName());
		linkHolder.telText.setText(person.getTel());

		// INVISIBLE, not GONE, keeps the icon's space in unmarked rows.
		if (selectPosition != -1 && position == selectPosition) {
			linkHolder.inviteImage.setVisibility(View.VISIBLE);
		} else {
			linkHolder.inviteImage.setVisibility(View.INVISIBLE);
		}

		linkHolder.itemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, a tap does nothing, not even mark the row. Otherwise the
				// row is marked and redrawn before the listener runs.
				if (onContactsInviteListener != null) {
					setSelectPosition(position);
					onContactsInviteListener.onInvite(person);
				}
			}

		});
	}

	@Override
	public int getItemCount() {
		return persons == null ? 0 : persons.size();
	}

	public class LinkHolder extends RecyclerView.ViewHolder {
		private LinearLayout topLayout;
		private TextView topText;
		private RelativeLayout itemLayout;
		private ImageView photoImage;
		private TextView nameText;
		private TextView telText;
		private ImageView inviteImage;

		public LinkHolder(View itemView) {
			super(itemView);
			topLayout = (LinearLayout) itemView.findViewById(R.id.ll_car_share_contacts_top);
			topText = (TextView) itemView.findViewById(R.id.tv_car_share_contacts_top);
			itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_car_share_contacts_item);
			photoImage = (ImageView) itemView.findViewById(R.id.iv_car_share_contacts_photo);
			nameText = (TextView) itemView.findViewById(R.id.tv_car_share_contacts_name);
			telText = (TextView) itemView.findViewById(R.id.tv_car_share_contacts_tel);
			inviteImage = (ImageView) itemView.findViewById(R.id.iv_car_share_contacts_invite);
		}
	}

	@Override
	public Filter getFilter() {
		// Created once and reused for every search.
		if (contactsFilter == null) {
			contactsFilter = new ContactsFilter();
		}
		return contactsFilter;
	}

	class ContactsFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults result = new FilterResults();
			List<Person> filterPersons;
			// An empty or null constraint gives back the full list object itself, not a copy.
			if (TextUtils.isEmpty(constraint)) {
				filterPersons = allPersons;
			} else {
				filterPersons = new ArrayList<Person>();
				for (Person person : allPersons) {
					// Matches by substring of the pinyin, when it is present, or of the name,
					// case-sensitive as String.contains is. Typing li keeps a person whose pinyin
					// is liu.
					if ((person.getPinyin() != null && person.getPinyin().contains(constraint)) || person.getName().contains(constraint)) {
						filterPersons.add(person);
					}
				}
			}
			result.values = filterPersons;
			result.count = filterPersons.size();
			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Filter calls this on the UI thread. Both branches swap in the new list and redraw
			// all rows; only the flag sent to the listener differs.
			persons = (List<Person>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
				if (onFilterChangeListener != null) {
					onFilterChangeListener.onFilterChanged(true);
				}
			} else {
				notifyDataSetChanged();
				if (onFilterChangeListener != null) {
					onFilterChangeListener.onFilterChanged(false);
				}
			}
		}
	}

	public List<Person> getPersons() {
		return persons;
	}

	public void setPersons(List<Person> persons) {
		this.persons = persons;
	}

	/**
	 * Redraws every row so the previously marked row loses its icon.
	 */
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		notifyDataSetChanged();
	}

	public int getSelectPosition() {
		return selectPosition;
	}

}
