/*
 * Plain stand-in for the host's AWI style set; the stand-in pages are unstyled.
 */
package ingen.oasis.core.awi;

public class OCSS_StyleSet
{
}
