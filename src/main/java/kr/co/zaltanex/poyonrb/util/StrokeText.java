/*
 * Draws outlined text by painting the TextView's text twice per frame. The first pass draws it as
 * a stroke in strokeColor with the given width, and the second fills it in insideColor on top,
 * leaving a border of the stroke showing around each glyph.
 */
package kr.co.zaltanex.poyonrb.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class StrokeText extends TextView
{
//////////////////////////////////////////////////
// DATA
//////////////////////////////////////////////////
	private String insideColor;
	private String strokeColor;
	private int	width;

//////////////////////////////////////////////////
// CONSTRUCT
//////////////////////////////////////////////////
	public StrokeText(Context context, AttributeSet attr)
	{
		super(context, attr);
	}

//////////////////////////////////////////////////
// METHOD
//////////////////////////////////////////////////
	public void init(String insideColor, String strokeColor, int width)
	{
		// Colors are parsed with Color.parseColor at every draw, so they must be strings it
		// accepts, such as "#RRGGBB"; call this before the first draw, since both start null.
		this.insideColor	= insideColor;
		this.strokeColor	= strokeColor;
		this.width		= width;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		getPaint().setStyle(Paint.Style.STROKE);
		getPaint().setStrokeWidth(width);
		setTextColor(Color.parseColor(strokeColor));

		super.onDraw(canvas);

		getPaint().setStyle(Paint.Style.FILL);
		setTextColor(Color.parseColor(insideColor));

		super.onDraw(canvas);
	}
}
