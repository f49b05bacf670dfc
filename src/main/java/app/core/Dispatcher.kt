/*
 * Declares a dispatcher that takes an integer priority and a block, plus Priority2, whose six
 * modes are the plain integers 1 to 6.
 */
package app.core

interface Dispatcher {
    fun dispatch(priority: Int, block: (Any?) -> Any?): Any?

    interface Predicate2 {
        fun matches(): Boolean
    }

    abstract class Priority2 {

        companion object {
            fun of(value: Int): Int = value

            val mode5 get() = MODE_5

            val mode2 get() = MODE_2

            val mode1 get() = MODE_1

            val mode6 get() = MODE_6

            val mode3 get() = MODE_3

            val mode4 get() = MODE_4

            private val MODE_1 = of(1)

            private val MODE_2 = of(2)

            private val MODE_3 = of(3)

            private val MODE_4 = of(4)

            private val MODE_5 = of(5)

            private val MODE_6 = of(6)

            /**
             * Modes are bare Int values, so plain equality is enough.
             */
            fun sameMode(first: Int, second: Int): Boolean {
                return first == second
            }
        }
    }
}
