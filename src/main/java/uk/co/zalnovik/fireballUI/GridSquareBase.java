/*
 * Mutable state for one square of a drawn grid: layout offsets and sizes, image slots, alpha
 * levels, animation and draw-order flags, all held in public fields. The constructor runs both
 * reset methods before storing identity and positions, so a new square starts at a 1-by-1 size,
 * 255 alpha, every image slot at SQUARE_NO_IMAGE and needsRendering set.
 */
package uk.co.zalnovik.fireballUI;

public class GridSquareBase
{
	//constants ----------------------------------------------------
	public static final int SQUARE_TYPE_SPACE = 0;
	public static final int SQUARE_TYPE_BOARD = 1;
	public static final int SQUARE_TYPE_BUTTON = 2;
	/**
	 * -1 marks an empty image or floater-type slot; being a compile-time constant within short
	 * range, it can be assigned straight to the short fields.
	 */
	public static final int SQUARE_NO_IMAGE = -1;
	
	
	//variables ----------------------------------------------------
	
	public short id;

	//grid coordinates of this square
	public short gridPosX;
	public short gridPosY;

	/**
	 * Neither reset method touches these float sizes, so they stay 0 until set from outside.
	 */
	public float sizeX_f;
	public float sizeY_f;

	public short extraSizeX;
	public short extraSizeY;
	public short extraShiftX;
	public short extraShiftY;

	//the custom image can be of a different size/position to the base
	public short customSizeX;
	public short customSizeY;
	public short customShiftX;
	public short customShiftY;

	//alpha of any floaters
	public short floaterAlpha;

	public short baseImageID;
	public short floaterImageID;
	public short extraImageID;
	
	public short overlayImageID;
	public short overlay2ImageID;
	public short overlayAlpha;

	public short customImageID;
	
	public short posX, posY;
	public short sizeX, sizeY;
	
	//signals that the square needs redrawing this frame
	public boolean needsRendering;

	public boolean neededRenderingThisDraw;
	
	/**
	 * Set from the constructor's passPosX and passPosY; separate from posX and posY, which the
	 * positioning reset sets to 0.
	 */
	public short estateX;
	public short estateY;
	
	public short floaterTypeID;
	
	public short baseAlpha;
	public short highlightImageID;	
	public short highlightAlpha;

	public short extraAlpha;

	public boolean beingAnimated;
	public short animShiftX;
	public short animShiftY;
	public short animStartX;
	public short animStartY;

	public boolean forceRenderLast;
	public short forceRenderOrder;
	
	public short frameAnimOffset;
	
	public float floaterRotation;
	public short floaterShiftX, floaterShiftY;

	public float floaterRotation_Fixed;
	
	public float scaleX;
	public float scaleY;
		
	
	//logic for this class -----------------------------------------
	
	public GridSquareBase(short passID, short gridX, short gridY, short passPosX, short passPosY)
	{
		// Both resets run first and leave id, grid and estate fields alone, so calling them again
		// later keeps the square's identity.
		clearGridSquare_Positioning();
		clearGridSquare_Temporary();
		
		id = passID;

		estateX = passPosX;
		estateY = passPosY;
		
		gridPosX = gridX;
		gridPosY = gridY;
	}

	/**
	 * Resets layout only: zero offsets and 1-by-1 sizes for the base, extra and custom images,
	 * leaving image IDs and alphas unchanged.
	 */
	public void clearGridSquare_Positioning()
	{
		posX = 0;
		posY = 0;

		//1 by 1
		sizeX = 1;
		sizeY = 1;
		
		//extras default to their base
		extraSizeX = 1;
		extraSizeY = 1;

		extraShiftX = 0;
		extraShiftY = 0;
		
		//the custom image can be of a different size/position to the base
		customSizeX = 1;
		customSizeY = 1;
		customShiftX = 0;
		customShiftY = 0;	
	}
	
	/**
	 * Restores visual defaults and marks the square for redraw; positioning, identity, estate,
	 * animShift, animStart, sizeX_f, sizeY_f and neededRenderingThisDraw keep their current
	 * values.
	 */
	public void clearGridSquare_Temporary()
	{
		needsRendering = true;

		floaterAlpha = 255;
		extraAlpha = 255;
		highlightAlpha = 255;
		baseAlpha = 255;
		overlayAlpha = 255;
		
		//no images by default
		baseImageID = SQUARE_NO_IMAGE;
		floaterImageID = SQUARE_NO_IMAGE;
		highlightImageID = SQUARE_NO_IMAGE;
		floaterTypeID = SQUARE_NO_IMAGE;
		extraImageID = SQUARE_NO_IMAGE;
				
		overlayImageID = SQUARE_NO_IMAGE;
		overlay2ImageID = SQUARE_NO_IMAGE;
		customImageID = SQUARE_NO_IMAGE;
		
		beingAnimated = false;
		forceRenderLast = false;
		forceRenderOrder = 0;
		
		frameAnimOffset = 0;
		
		floaterShiftX = 0;
		floaterShiftY = 0;		
		floaterRotation = 0;
		floaterRotation_Fixed = 0;
		
		// A scale of 1 means unscaled; without this a new square would hold the float default 0.
		scaleX = 1;
		scaleY = 1;
	}
	
}
