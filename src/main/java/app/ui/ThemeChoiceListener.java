/*
 * On click, maps the checked radio button in activity.fontSizeGroup to a font-size code and saves
 * it with setFontSizeSetting. The codes are large 1, medium 0, small 2 and device settings 3. It
 * then invalidates the meridian list views so the rows are redrawn.
 */
package app.ui;

import android.content.DialogInterface;

import fmo.TcmAcupunctureCh.MainActivity;

public class ThemeChoiceListener implements DialogInterface.OnClickListener {

	public final MainActivity activity;

	public ThemeChoiceListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		int id = activity.fontSizeGroup.getCheckedRadioButtonId();
		if (id == activity.largeFontButton.getId()) {
			d.b.b.c.s.d_2.setFontSizeSetting(activity.context, 1);
		} else if (id == activity.mediumFontButton.getId()) {
			d.b.b.c.s.d_2.setFontSizeSetting(activity.context, 0);
		} else if (id == activity.smallFontButton.getId()) {
			d.b.b.c.s.d_2.setFontSizeSetting(activity.context, 2);
		} else if (id == activity.deviceSettingsFontButton.getId()) {
			d.b.b.c.s.d_2.setFontSizeSetting(activity.context, 3);
		}
		activity.meridianList.invalidateViews();
	}

}
