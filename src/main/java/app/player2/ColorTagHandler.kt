/*
 * Colors text in HTML-converted output for a custom color tag. An opening tag reads its attributes
 * through reflection on the XML reader, maps the color attribute to a color, and pushes the output
 * length and that color onto two parallel stacks. The closing tag pops both and spans the text
 * between, so nested tags close innermost first.
 */
package app.player2

import jp.gr.java_conf.dbit.radioplayer.R

import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Stack
import org.xml.sax.XMLReader

class	ColorTagHandler	( context : Context ) : Html.TagHandler
{

	private	val	contextRef	= WeakReference( context )
	private	var	color	= 0
	private	val	attributes		= HashMap<String, String>()
	private	val	colorStack		= Stack<Int>()
	private	val	colorValueStack	= Stack<Int>()


	override fun 	handleTag( opening : Boolean, tag : String,
				output : Editable, xmlReader : XMLReader?	)
	{
		// The context is held weakly, so once it is released every tag is ignored.
		val	context	= contextRef.get() ?: return

		if	( tag != "color" )	return

		if	( opening )
		{
			try
			{
				attributes.clear()

				//	Read the tag's attributes from the parser's internal fields.
				//
				xmlReader ?.let {
					it::class.java
						.getDeclaredField( "theNewElement" )
							.apply{	isAccessible = true }
								.get( it ) ?. let {
							it::class.java
								.getDeclaredField( "theAtts" )
									.apply{	isAccessible = true }
										.get( it ) ?. let {
								val	data	= it::class.java
													.getDeclaredField( "data" )
														.apply{	isAccessible = true }
															.get( it ) as Array<String>
								val	length	= it::class.java
													.getDeclaredField( "length" )
														.apply{	isAccessible = true }
															.get( it ) as Int

								// Each attribute takes five slots in data, with its name at offset
								// 1 and its value at offset 4, so attribute i = 1 reads data[6]
								// and data[9].
								for	( i in 0 until length )
								{
									attributes[ data[ i * 5 + 1 ] ] = data[ i * 5 + 4 ]
								}
							}
						}
				}
			}
			catch ( e : Exception )
			{}

			attributes[ "color" ] ?. let{

				color	= when	( it )
				{
					"textColorAccent"	->
						context.getColor( R.color.textColorAccent )
					else	->	0xFF808080.toInt()
				}
				colorStack.push( output.length )
				colorValueStack.push( color )
			}
		}
		else
		{
			if	( colorStack.empty() )	return

			// A tag opened at length 5 and closed at 12 gets a span over offsets 5 to 12.
			ForegroundColorSpan( colorValueStack.pop() ).apply{
				output.setSpan(	this,
								colorStack.pop(), output.length,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE	)
			}
		}
	}

}
