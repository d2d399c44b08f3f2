/*
 * Shows one header text from layout_ticket_header, with the text set through setHeader.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_ticket_header)
public class TicketsHeaderView extends LinearLayout {

  @ViewById
  TextView header;

  public TicketsHeaderView(Context context) {
    super(context);
  }

  /**
   * header stays null until the layout is inflated and bound, so call this only after that.
   */
  public void setHeader(String headerText) {
    header.setText(headerText);
  }
}
