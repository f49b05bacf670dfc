/*
 * Slot pool whose base is constructed with the config and eight new PhaseSlot instances, created
 * before the super call.
 */
package app.core;

public final class PhaseSlotPool extends BaseSlotPool {
   public PhaseSlotPool(SlotPoolConfig config) {
      super(config, createSlots());
   }

   private static final Slot[] createSlots() {
      Slot[] slots = new Slot[8];

      for(int i = 0; i < 8; ++i) {
         slots[i] = new PhaseSlot();
      }

      return slots;
   }
}
