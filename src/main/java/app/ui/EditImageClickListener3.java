/*
 * Dispatches the image editor's button clicks by kind. The actions are: save and leave, rotate in
 * paint or pan-zoom mode, reset rotation, build rotate previews, hand the edited bitmaps to
 * whichever editor asked for them, and clear or save painted strokes. Every case reads and writes
 * fields of the owning editor fragment, so the listener holds only kind and owner. Most cases
 * treat a base view and an overlay view as a pair, rotating, refreshing or exporting both together
 * so they stay in step.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.torrenia.mobility.levmobility.LevActivityFrag_EditImage;

import java.util.Locale;

/**
    * Click handler for the image editor's buttons; the kind selects the action.
    */
public final class EditImageClickListener3 implements View.OnClickListener{
    /**
     * Values 0 to 7 each have their own case; any other value only saves the paint layer, like the
     * first step of case 5 in paint mode.
     */
    public final int kind;
    public final LevActivityFrag_EditImage owner;

    public EditImageClickListener3(LevActivityFrag_EditImage levActivityFrag_EditImage, int kind) {
        this.kind = kind;
        this.owner = levActivityFrag_EditImage;
    }


    @Override
    public final void onClick(View view){
                    	
        switch (kind) {
            case 0:{

	        	int resultMask = LevActivityFrag_EditImage.NO_VALUE;
	        	String logStr = "LevActivityFrag_EditImage".concat(".txtBack.onClick: ");
	
	        	// Closes the editor through saveAndFinish, without applying the current rotation
	        	// or handing any bitmap to an editor.
	        	owner.saveAndFinish();

            }
                break ;

            case 1:{

	        	Locale locale=owner.app.locale;
	        	
	        	// In paint mode both paint layers are rotated and a fresh PaintView is sized to
	        	// the turned image. Otherwise the pan-zoom pair is rotated, redrawn and the tool
	        	// views hidden.
	        	if (owner.isPaintMode) {
	        		
	        		owner.rotateBitmap(owner.paintOverlayView, 90);
	        		owner.rotateBitmap(owner.paintImageView, 90);
	        		owner.paintOverlayView.getWidth();
	        		float viewHeight=owner.paintOverlayView.getHeight();
	        		BitmapDrawable contentDrawable = (BitmapDrawable)owner.paintOverlayView.getDrawable();
	        		Bitmap contentBitmap = contentDrawable.getBitmap();
	        		// The image size is read after the two rotate calls, so it comes from the
	        		// overlay bitmap as it is now.
	        		owner.imageWidth=contentBitmap.getWidth();
	        		owner.imageHeight=contentBitmap.getHeight();

        			// Fits the image to the display width, falling back to the view height.
        			// Example: an image 500 wide and 1000 tall gives a ratio of 2. On a 1080-pixel
        			// display the height becomes 2160; if the view is 1800 tall, the width becomes
        			// 900 and the height 1800.
        			float aspectRatio =owner.imageHeight/owner.imageWidth;
	        		float layoutWidth=owner.app.displayMetrics.widthPixels;
	        		float layoutHeight=layoutWidth*aspectRatio;
	        		if(layoutHeight>viewHeight){
	        			// too tall for the view: keep the view height and fit the width to it
	        			layoutWidth=viewHeight/aspectRatio;
	        			layoutHeight=viewHeight;
	        		}
	        		
        			// A new PaintView is built on every paint-mode rotate and becomes the gesture
        			// state that cases 5, 7 and the default case use.
        			owner.editGestureState = new PaintView(owner,owner.app.paintSettings);
        			
        			// With no bitmap in the base paint layer the empty-paint background colour is
        			// used; otherwise the image background colour is used.
        			if(((BitmapDrawable)owner.paintImageView.getDrawable()).getBitmap()==null){
        				owner.editGestureState.setBackgroundColor(owner.app.settings.emptyPaintBackground);
        			}else{
        				owner.editGestureState.setBackgroundColor(owner.app.settings.imagePaintBackground);
        			}
        			
        			// Truncated to whole pixels. The same width and height size both the PaintView
        			// canvas and its layout slot, so the drawing surface matches the area shown.
        			int width=(int)layoutWidth;
        			int height=(int)layoutHeight;
                    owner.editGestureState.setCanvasSize(width,height);
	            	// The layout is emptied first so the new PaintView is its only child.
	            	owner.actionLayout.removeAllViews();
	            	owner.actionLayout.addView(	owner.editGestureState, width, height);

	        	} else {
	        		
			        // Rotates the pan-zoom pair by 90 and redraws both views. It hides the paint
			        // tool and both rotate previews, and offers crop only for a single image.
			        owner.rotateBitmap(owner.panZoomImageView, 90);
			        owner.rotateBitmap(owner.panZoomOverlayView, 90);
			        owner.refreshImage(owner.panZoomImageView);
			        owner.refreshImage(owner.panZoomOverlayView);
			        owner.paintToolView.setVisibility(View.GONE);
			        owner.rotateLeftView.setVisibility(View.GONE);
			        owner.rotateRightView.setVisibility(View.GONE);
	                owner.cropButton.setVisibility(owner.isSingleImage ? View.VISIBLE : View.GONE);
	        		
	            }      	        	

            }
                break ;
                
            case 2:{

            	// Rotates by 0 to reset, then posts an EditImageScaleRunnable per view to the
            	// container. Posting runs the rescale after this click handler returns instead of
            	// inside it. Done is shown and cancel hidden.
            	owner.rotateBitmap(owner.panZoomImageView, 0);
            	owner.rotateBitmap(owner.panZoomOverlayView, 0);
                owner.refreshImage(owner.panZoomImageView);
                owner.refreshImage(owner.panZoomOverlayView);
                
                // reset bounds impacted from rotation   
                owner.imageContainer.post(new EditImageScaleRunnable(owner,owner.panZoomImageView, 0));
	            owner.imageContainer.post(new EditImageScaleRunnable(owner,owner.panZoomOverlayView, 0));
	            owner.paintToolView.setVisibility(View.GONE);
	            owner.rotateLeftView.setVisibility(View.GONE);
	            owner.rotateRightView.setVisibility(View.GONE);
                owner.cropButton.setVisibility(owner.isSingleImage ? View.VISIBLE : View.GONE);
                owner.doneView.setVisibility(View.VISIBLE);
                owner.cancelView.setVisibility(View.GONE);

            }
	            break ;
            
            // Same reset as case 2 but without the posted rescale, and it shows cancel instead of
            // done.
            case 3: {

		        owner.rotateBitmap(owner.panZoomImageView, 0);
		        owner.rotateBitmap(owner.panZoomOverlayView, 0);
		        owner.refreshImage(owner.panZoomImageView);
		        owner.refreshImage(owner.panZoomOverlayView);
		        owner.paintToolView.setVisibility(View.GONE);
		        owner.rotateLeftView.setVisibility(View.GONE);
		        owner.rotateRightView.setVisibility(View.GONE);
                owner.cropButton.setVisibility(owner.isSingleImage ? View.VISIBLE : View.GONE);
		        owner.cancelView.setVisibility(View.VISIBLE);
		        owner.doneView.setVisibility(View.GONE);

	        }
	            break ;
    
            case 4: {

        		owner.rotateLeftView.setVisibility(View.VISIBLE);
		        owner.rotateRightView.setVisibility(View.VISIBLE);
                // Group-icon and member images get rounded previews of the current crops; any
                // other image gets the plain cropped bitmaps.
                if( owner.hasGroupIconImage ||  owner.hasMemberImage){
               		
	                 Bitmap leftImg = owner.cropBitmapFromPanZoom( owner.panZoomImageView );
	                 owner.rotateLeftView.setImageDrawable( owner.app.settings.roundBitmap( leftImg ) ); 
	                 Bitmap rightImg = owner.cropBitmapFromPanZoom( owner.panZoomOverlayView );
	                 owner.rotateRightView.setImageDrawable( owner.app.settings.roundBitmap( rightImg ) ); 
                }else{
                	
	                 Bitmap leftImg = owner.cropBitmapFromPanZoom( owner.panZoomImageView );
	                 owner.rotateLeftView.setImageBitmap( leftImg );
	                 Bitmap rightImg = owner.cropBitmapFromPanZoom( owner.panZoomOverlayView );
	                 owner.rotateRightView.setImageBitmap( rightImg );
                }        	        	
		        owner.paintToolView.setVisibility(View.VISIBLE);
                // Crop stays hidden while the rotate previews and paint tool are on screen.
                owner.cropButton.setVisibility(View.GONE);

	        }
	            break ;
	            
            case 5:{

	        	Locale locale=owner.app.locale;
	        	// The drawing cache of actionLayout is turned on before the PaintView's save is
	        	// handed that layout.
	        	if(owner.isPaintMode) {
	        		owner.actionLayout.setDrawingCacheEnabled(true);
	        		owner.editGestureState.save(owner.actionLayout);
	        	} 

	        	// Each image flag routes the result to its own editor through two calls, with
	        	// false then true as the last argument. Paint mode passes the overlay then the
	        	// base paint bitmap; pan-zoom mode passes crops of the base then the overlay view.
	        	// Every set flag ends with its own saveAndFinish call.
	        	if(owner.hasTaskActionImage) {

	        		if(owner.isPaintMode) {
	        			owner.app.taskActionEditor.setActionImage(((BitmapDrawable)owner.paintOverlayView.getDrawable()).getBitmap() , false);
	        			owner.app.taskActionEditor.setActionImage( ((BitmapDrawable)owner.paintImageView.getDrawable()).getBitmap(), true);
	        		}else {
	        			owner.app.taskActionEditor.setActionImage( owner.cropBitmapFromPanZoom( owner.panZoomImageView) , false);
	        			owner.app.taskActionEditor.setActionImage( owner.cropBitmapFromPanZoom(owner.panZoomOverlayView), true);
	        		}

	            	owner.saveAndFinish();
	        	}
	        	
	        	if(owner.hasMessageImage) {
	        		if(owner.isPaintMode) {
	        			owner.app.messageEditor.setMessageImage(((BitmapDrawable)owner.paintOverlayView.getDrawable()).getBitmap(),
                                0, false);
	        			owner.app.messageEditor.setMessageImage(((BitmapDrawable)owner.paintImageView.getDrawable()).getBitmap(),
                                0,  true);
		    			
	        		} else {
	        			owner.app.messageEditor.setMessageImage(owner.cropBitmapFromPanZoom(owner.panZoomImageView),
                                0, false);
	        			owner.app.messageEditor.setMessageImage(owner.cropBitmapFromPanZoom(owner.panZoomOverlayView),
                                0, true);
	        		}

	            	owner.saveAndFinish();

		        }

	        	
	        	if(owner.hasMemberImage) {
	        		if(owner.isPaintMode) {
	        			owner.app.memberEditor.setMemberImage(((BitmapDrawable)owner.paintOverlayView.getDrawable()).getBitmap(),0, false);
	        			owner.app.memberEditor.setMemberImage(((BitmapDrawable)owner.paintImageView.getDrawable()).getBitmap(),0, true);
		    			
	        		} else {
	        			owner.app.memberEditor.setMemberImage(owner.cropBitmapFromPanZoom(owner.panZoomImageView),0, false);
	        			owner.app.memberEditor.setMemberImage(owner.cropBitmapFromPanZoom(owner.panZoomOverlayView),0, true);

	        		}

	            	owner.saveAndFinish();
	        	}

	        	if(owner.hasGroupIconImage) {
	        		if(owner.isPaintMode) {
	        			owner.app.groupEditor.setGroupIcon(((BitmapDrawable)owner.paintOverlayView.getDrawable()).getBitmap(),0, false);
	        			owner.app.groupEditor.setGroupIcon(((BitmapDrawable)owner.paintImageView.getDrawable()).getBitmap(),0, true);
		    			
	        		} else {
	        			owner.app.groupEditor.setGroupIcon(owner.cropBitmapFromPanZoom(owner.panZoomImageView),0, false);
	        			owner.app.groupEditor.setGroupIcon(owner.cropBitmapFromPanZoom(owner.panZoomOverlayView),0, true);

	        		}

	            	owner.saveAndFinish();
	        	}
	        	
	        	if(owner.hasGroupProfileImage) {
	        		if(owner.isPaintMode) {
	        			owner.app.groupEditor.setGroupProfile(
	        					((BitmapDrawable)owner.paintOverlayView.getDrawable()).getBitmap(),0, false);
	        			owner.app.groupEditor.setGroupProfile(
	        					((BitmapDrawable)owner.paintImageView.getDrawable()).getBitmap(),0, true);
		    			
	        		} else {
	        			owner.app.groupEditor.setGroupProfile(owner.cropBitmapFromPanZoom(owner.panZoomImageView),0, false);
	        			owner.app.groupEditor.setGroupProfile(owner.cropBitmapFromPanZoom(owner.panZoomOverlayView),0, true);
	        		}
	            	owner.saveAndFinish();
	        	}
                	
	            // Task info images follow the same two-call pattern, ending in saveAndFinish.
	            if(owner.hasTaskInfoImage){

	            if(owner.isPaintMode) {
	            	
           			owner.app.taskInfoEditor.setTaskImage(((BitmapDrawable)owner.paintOverlayView.getDrawable()).getBitmap(),
                               0,false);
           			owner.app.taskInfoEditor.setTaskImage(((BitmapDrawable)owner.paintImageView.getDrawable()).getBitmap(),
                               0,true);
	            	
	            } else {

           			owner.app.taskInfoEditor.setTaskImage(owner.cropBitmapFromPanZoom( owner.panZoomImageView) ,
                            0,false);
           			owner.app.taskInfoEditor.setTaskImage(owner.cropBitmapFromPanZoom(owner.panZoomOverlayView),
                            0,true);
	            }
            	owner.saveAndFinish();
	        	}        	
	            
            }
                break ;
                
                
            case 6:{
                // Rebuilds both rotate previews as rounded crops of the pan-zoom views, whatever
                // kind of image is being edited.
                owner.rotateLeftView.setImageDrawable( owner.app.settings.roundBitmap(owner.cropBitmapFromPanZoom( owner.panZoomImageView ) ));
                owner.rotateRightView.setImageDrawable( owner.app.settings.roundBitmap(owner.cropBitmapFromPanZoom( owner.panZoomOverlayView ) ));
            }
                break ;
                
            case 7:{// clears the painted path, or the paint layer when nothing is drawn
            	// An empty path means there are no strokes to drop, so the base paint bitmap is
            	// removed instead.
            	if(owner.editGestureState.path.isEmpty()){
            		owner.paintImageView.setImageBitmap(null);
            	}else{
            		PaintView paintView = owner.editGestureState;
            		// Resetting the path alone does not redraw; invalidate is what makes the
            		// removed strokes disappear from the screen.
            		paintView.path.reset();
            		paintView.invalidate();
            	}
                owner.paintOverlayView.getWidth();
                owner.paintOverlayView.getHeight();

            }
                break ;
            
            // Any kind above 7 or below 0 only saves the painted layout, without handing a bitmap
            // to an editor or finishing.
            default :
            {
	        	owner.actionLayout.setDrawingCacheEnabled(true);
	        	owner.editGestureState.save(owner.actionLayout);
            	
            break;
            }
        }
        
    }

}
