/*
 * Data-binding class for a place-search results page: it caches the page's views, watches seven
 * LiveData values from a PlaceLookupViewModel and turns them into view visibility, an error image
 * and a message. Each change sets one bit in the feedbackWebsite mask and requests a rebind.
 * executeBindings then takes and clears the mask and refreshes only the views whose masks overlap
 * it. Bits 1 to 64 belong to the seven LiveData slots, 128 to setViewModel and 256 to
 * invalidateAll, and every view mask includes both 128 and 256.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.garnofen.drive.manifest.place.PlaceLookupViewModel;

public class PageActiveManifestPlaceSearchResultsBinding extends PlaceSearchResultsBinding {
   /**
    * Null because the layout has no included sub-layouts for mapBindings to resolve.
    */
   public static final ViewDataBinding.IncludedLayouts includes = null;
   /**
    * Maps the ids of views found by id to their slot in the views array that mapBindings fills.
    */
   public static final SparseIntArray viewIdsToIndex = new SparseIntArray();
   /**
    * Dirty-flag bitmask guarded by synchronized(this); the -1 set at construction is replaced by
    * 256 when the constructor calls invalidateAll.
    */
   public long feedbackWebsite;
   public final ConstraintLayout mboundView0;

   static {
      viewIdsToIndex.put(com.garnofen.drive.R.id.activeManifest_placeSearch_freeMode_title, 9);
      viewIdsToIndex.put(com.garnofen.drive.R.id.activeManifest_placeSearch_freeMode_message, 10);
      viewIdsToIndex.put(com.garnofen.drive.R.id.activeManifest_placeSearch_resultsList_container, 11);
      viewIdsToIndex.put(com.garnofen.drive.R.id.activeManifest_placeSearch_resultsList, 12);
      viewIdsToIndex.put(com.garnofen.drive.R.id.activeManifest_placeSearch_poweredByGoogle, 13);
      viewIdsToIndex.put(com.garnofen.drive.R.id.activeManifest_palceSearch_successSymbol, 14);
      viewIdsToIndex.put(com.garnofen.drive.R.id.activeManifest_placeSearch_errorMessage, 15);
   }

   public PageActiveManifestPlaceSearchResultsBinding(DataBindingComponent component, View root) {
      // 16 is the length of the views array, covering indices 0 to 15 used below.
      this(component, root, ViewDataBinding.mapBindings(component, root, 16, includes, viewIdsToIndex));
   }

   public PageActiveManifestPlaceSearchResultsBinding(DataBindingComponent component, View root, Object[] views) {
      // 7 is the number of observable slots, matching local field ids 0 to 6 used with
      // updateLiveDataRegistration.
      super(component, root, 7, (ImageView)views[14], (TextView)views[15], (ConstraintLayout)views[2], (TextView)views[10], (TextView)views[9], (ProgressBar)views[1], (ConstraintLayout)views[4], (ImageView)views[5], (TextView)views[6], (ImageView)views[13], (Group)views[3], (ListView)views[12], (LinearLayout)views[11], (ImageView)views[7], (TextView)views[8]);
      this.feedbackWebsite = -1L;
      // Tags on bound views are cleared once mapBindings has used them.
      this.activeManifestPlaceSearch.setTag((Object)null);
      this.emptyOfficeSymbol.setTag((Object)null);
      this.emptyOfficeSymbolBgCircle.setTag((Object)null);
      this.errorImage.setTag((Object)null);
      this.errorMessage.setTag((Object)null);
      this.errorTitle.setTag((Object)null);
      this.loadingSpinner.setTag((Object)null);
      this.pageSearchResultsErrorMessage.setTag((Object)null);
      ConstraintLayout rootLayout = (ConstraintLayout)views[0];
      this.mboundView0 = rootLayout;
      rootLayout.setTag((Object)null);
      // Stores this binding on the root view so it can be looked up from the view later.
      this.setRootTag(root);
      // Marks every binding dirty and schedules the first executeBindings pass.
      this.invalidateAll();
   }

   public final boolean onChangeObservable0(LiveData data, int fieldId) {
      // fieldId 0 is the whole-value change that LiveData reports; any other id leaves the mask
      // alone and returns false, so no rebind follows.
      if (fieldId != 0) {
         return false;
      } else {
         synchronized (this) {
            // Bit 1 belongs to slot 0, the free-mode notice, and is part of mask 385.
            this.feedbackWebsite |= 1L;
         }

         return true;
      }
   }

   public final boolean onChangeObservable1(LiveData data, int fieldId) {
      if (fieldId != 0) {
         return false;
      } else {
         synchronized (this) {
            // Slot 1 sets bit 2, which is part of mask 386.
            this.feedbackWebsite |= 2L;
         }

         return true;
      }
   }

   public final boolean onChangeObservable2(LiveData data, int fieldId) {
      if (fieldId != 0) {
         return false;
      } else {
         synchronized (this) {
            // Slot 2 sets bit 4, which is part of mask 388.
            this.feedbackWebsite |= 4L;
         }

         return true;
      }
   }

   public final boolean onChangeObservable3(LiveData data, int fieldId) {
      if (fieldId != 0) {
         return false;
      } else {
         synchronized (this) {
            // Slot 3 sets bit 8, which is part of mask 392.
            this.feedbackWebsite |= 8L;
         }

         return true;
      }
   }

   public final boolean onChangeObservable4(LiveData data, int fieldId) {
      if (fieldId != 0) {
         return false;
      } else {
         synchronized (this) {
            // Slot 4 sets bit 16, which is part of mask 400.
            this.feedbackWebsite |= 16L;
         }

         return true;
      }
   }

   public final boolean onChangeObservable5(LiveData data, int fieldId) {
      if (fieldId != 0) {
         return false;
      } else {
         synchronized (this) {
            // Slot 5 sets bit 32, which is part of mask 416.
            this.feedbackWebsite |= 32L;
         }

         return true;
      }
   }

   public final boolean onChangeObservable6(LiveData data, int fieldId) {
      if (fieldId != 0) {
         return false;
      } else {
         synchronized (this) {
            // Slot 6 sets bit 64, which is part of mask 448.
            this.feedbackWebsite |= 64L;
         }

         return true;
      }
   }

   @Override
   public void executeBindings() {
      long dirtyFlags;
      synchronized (this) {
         // Reading and clearing under the lock means a change that arrives during this pass sets
         // fresh bits for the next pass instead of being lost.
         dirtyFlags = this.feedbackWebsite;
         this.feedbackWebsite = 0L;
      }

      PlaceLookupViewModel model = this.viewModel;
      RouteAction routeAction = null;
      Boolean backgroundVisible;
      Boolean errorVisible;
      RouteNotice errorImageStyle;
      Boolean errorTitleVisible;
      Boolean emptyStateVisible;
      Boolean searchVisible;
      // 511 covers all nine bits, so this branch runs whenever any flag is set; otherwise every
      // value stays null.
      if ((511L & dirtyFlags) != 0L) {
         // 385 is 256 + 128 + 1: slot 0's own change, a new view model or a full invalidation.
         if ((dirtyFlags & 385L) != 0L) {
            LiveData data;
            if (model != null) {
               data = model.getFreeModeNotice();
            } else {
               data = null;
            }

            // Re-registers slot 0 against the current LiveData, so a replaced view model is
            // observed; with a null model null is passed.
            this.updateLiveDataRegistration(0, data);
            if (data != null) {
               // A LiveData that has no value yet yields null here.
               backgroundVisible = (Boolean)data.getValue();
            } else {
               backgroundVisible = null;
            }
         } else {
            backgroundVisible = null;
         }

         if ((dirtyFlags & 386L) != 0L) {
            LiveData data;
            if (model != null) {
               data = model.getMessageBoxShown();
            } else {
               data = null;
            }

            this.updateLiveDataRegistration(1, data);
            if (data != null) {
               errorVisible = (Boolean)data.getValue();
            } else {
               errorVisible = null;
            }
         } else {
            errorVisible = null;
         }

         if ((dirtyFlags & 388L) != 0L) {
            LiveData data;
            if (model != null) {
               data = model.getNoResultsIcon();
            } else {
               data = null;
            }

            this.updateLiveDataRegistration(2, data);
            if (data != null) {
               errorImageStyle = (RouteNotice)data.getValue();
            } else {
               errorImageStyle = null;
            }
         } else {
            errorImageStyle = null;
         }

         if ((dirtyFlags & 392L) != 0L) {
            LiveData data;
            if (model != null) {
               data = model.getSuggestionsVisibility();
            } else {
               data = null;
            }

            this.updateLiveDataRegistration(3, data);
            if (data != null) {
               errorTitleVisible = (Boolean)data.getValue();
            } else {
               errorTitleVisible = null;
            }
         } else {
            errorTitleVisible = null;
         }

         // Example: when isSearching changes, onFieldChange routes slot 4 to onChangeObservable4
         // and the mask becomes 16. Then 16 & 400 is nonzero here, while 385, 386, 388, 392, 416
         // and 448 all give 0, so only this value is read again.
         if ((dirtyFlags & 400L) != 0L) {
            LiveData data;
            if (model != null) {
               data = model.isSearching();
            } else {
               data = null;
            }

            this.updateLiveDataRegistration(4, data);
            if (data != null) {
               emptyStateVisible = (Boolean)data.getValue();
            } else {
               emptyStateVisible = null;
            }
         } else {
            emptyStateVisible = null;
         }

         if ((dirtyFlags & 416L) != 0L) {
            LiveData data;
            if (model != null) {
               data = model.isMessageBoxShown();
            } else {
               data = null;
            }

            this.updateLiveDataRegistration(5, data);
            if (data != null) {
               searchVisible = (Boolean)data.getValue();
            } else {
               searchVisible = null;
            }
         } else {
            searchVisible = null;
         }

         // 448 is 256 + 128 + 64 for slot 6; routeAction keeps its initial null when this step is
         // skipped or the LiveData is missing.
         if ((dirtyFlags & 448L) != 0L) {
            LiveData data;
            if (model != null) {
               data = model.getNoResultsMessage();
            } else {
               data = null;
            }

            this.updateLiveDataRegistration(6, data);
            if (data != null) {
               routeAction = (RouteAction)data.getValue();
            }
         }
      } else {
         routeAction = null;
         backgroundVisible = null;
         errorVisible = null;
         errorImageStyle = null;
         emptyStateVisible = null;
         searchVisible = null;
         errorTitleVisible = null;
      }

      // Each view update reuses the mask of the value it shows, so views whose source did not
      // change are left untouched.
      if ((dirtyFlags & 416L) != 0L) {
         BindingAdapters.setVisible(this.activeManifestPlaceSearch, searchVisible);
      }

      if ((dirtyFlags & 400L) != 0L) {
         // The same isSearching value drives three views.
         BindingAdapters.setVisible(this.emptyOfficeSymbol, emptyStateVisible);
         BindingAdapters.setVisible(this.loadingSpinner, emptyStateVisible);
         BindingAdapters.setVisible(this.pageSearchResultsErrorMessage, emptyStateVisible);
      }

      if ((dirtyFlags & 385L) != 0L) {
         BindingAdapters.setVisible(this.emptyOfficeSymbolBgCircle, backgroundVisible);
      }

      if ((dirtyFlags & 386L) != 0L) {
         // errorImage and errorMessage share slot 1's value for visibility.
         BindingAdapters.setVisible(this.errorImage, errorVisible);
         BindingAdapters.setVisible(this.errorMessage, errorVisible);
      }

      if ((dirtyFlags & 388L) != 0L) {
         // With a null style the image resource is left as it was.
         if (errorImageStyle != null) this.errorImage.setImageResource(errorImageStyle.getDrawableRes());
      }

      if ((dirtyFlags & 448L) != 0L) {
         // routeAction applies itself to errorMessage; when it is null the view is not touched.
         if (routeAction != null) routeAction.bind(this.errorMessage);
      }

      if ((dirtyFlags & 392L) != 0L) {
         BindingAdapters.setVisible(this.errorTitle, errorTitleVisible);
      }

   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         // Any remaining bit means executeBindings still has work to do.
         if (this.feedbackWebsite != 0L) {
            return true;
         }
      }

      return false;
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         // Assigning 256 instead of OR-ing is enough, because 256 is in every view mask and so
         // every value is read again.
         this.feedbackWebsite = 256L;
      }

      this.requestRebind();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Routes by localFieldId, the slot given to updateLiveDataRegistration. Unknown ids return
      // false.
      if (localFieldId != 0) {
         if (localFieldId != 1) {
            if (localFieldId != 2) {
               if (localFieldId != 3) {
                  if (localFieldId != 4) {
                     if (localFieldId != 5) {
                        // Example: slot 6 routes to onChangeObservable6; an id of 7 or higher
                        // returns false.
                        return localFieldId != 6 ? false : this.onChangeObservable6((LiveData)object, fieldId);
                     } else {
                        return this.onChangeObservable5((LiveData)object, fieldId);
                     }
                  } else {
                     return this.onChangeObservable4((LiveData)object, fieldId);
                  }
               } else {
                  return this.onChangeObservable3((LiveData)object, fieldId);
               }
            } else {
               return this.onChangeObservable2((LiveData)object, fieldId);
            }
         } else {
            return this.onChangeObservable1((LiveData)object, fieldId);
         }
      } else {
         return this.onChangeObservable0((LiveData)object, fieldId);
      }
   }

   @Override
   public void setViewModel(PlaceLookupViewModel viewModel) {
      this.viewModel = viewModel;
      synchronized (this) {
         // 128 is in every mask, so the next pass reads all seven LiveData slots from the new
         // model and re-registers them.
         this.feedbackWebsite |= 128L;
      }

      this.notifyPropertyChanged(1);
      super.requestRebind();
   }

   /**
    * 1 is the view model's variable id, as in setViewModel's notifyPropertyChanged.
    */
   @Override
   public boolean setVariable(int variableId, Object variable) {
      if (variableId != 1) {
         return false;
      }
      setViewModel((PlaceLookupViewModel) variable);
      return true;
   }
}
