/*
 * Keeps twelve lambda values as fields of one object, each built by x80.c from an integer key,
 * false and one of the FileSelectionLambda objects. Six fields are typed Function3 and six
 * Function2, matching the three- and two-argument invoke signatures of the objects they wrap.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import app.core.x80

// Composable lambda instances shared by FileSelectionPageController, each created once with its group key.
object ComposableSingletonsFileSelectionPageControllerKt {
   val lambda1: Function3<*, *, *, *> = x80.c(-1539663234, false, FileSelectionLambda1)
   val lambda2: Function3<*, *, *, *> = x80.c(2102866503, false, FileSelectionLambda2)
   val lambda3: Function2<*, *, *> = x80.c(-677993438, false, FileSelectionLambda3)
   val lambda4: Function2<*, *, *> = x80.c(83887873, false, FileSelectionLambda4)
   val lambda5: Function2<*, *, *> = x80.c(-565317911, false, FileSelectionLambda5)
   val lambda6: Function3<*, *, *, *> = x80.c(466987352, false, FileSelectionLambda6)
   val lambda7: Function3<*, *, *, *> = x80.c(208419467, false, FileSelectionLambda7)
   val lambda8: Function2<*, *, *> = x80.c(-1751015185, false, FileSelectionLambda8)
   /**
    * The key -1677321012 is also the first argument FileSelectionLambda9 passes to ComposerKt.X,
    * so the two numbers change together.
    */
   val lambda9: Function3<*, *, *, *> = x80.c(
      -1677321012, false, FileSelectionLambda9
   )
   val lambda10: Function2<*, *, *> = x80.c(22705898, false, FileSelectionLambda10)
   val lambda11: Function3<*, *, *, *> = x80.c(573849144, false, FileSelectionLambda11)
   val lambda12: Function2<*, *, *> = x80.c(-39082924, false, FileSelectionLambda12)
}
