package app.blur;

/**
 * What BlurEngine blurs: the size of the bitmap, the sampling (1 = every pixel) and the blur radius.
 */
public class BlurParams
{
	public int width;
	public int height;
	public int sampling = 1;
	public int radius;
}
