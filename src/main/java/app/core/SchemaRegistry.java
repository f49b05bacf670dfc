/*
 * Creates two schema singletons once, when the class loads. The full schema is built reflectively
 * if its class can be instantiated and stays null otherwise. The lite schema is always constructed
 * directly.
 */
package app.core;

public abstract class SchemaRegistry {
   public static final SchemaBase FULL_SCHEMA;
   public static final SchemaBase LITE_SCHEMA;

   static {
      SchemaBase schema = null;
      try {
         // Any exception, including a missing class, is caught here.
         schema = (SchemaBase) Class.forName("com.google.protobuf.NewInstanceSchemaFull").getDeclaredConstructor().newInstance();
      } catch (Exception e) {
         // The full runtime is optional; without it the full schema stays null.
      }
      FULL_SCHEMA = schema;
      LITE_SCHEMA = new SchemaBase();
   }

   public static SchemaBase getFullSchema() {
      return FULL_SCHEMA;
   }

   public static SchemaBase getLiteSchema() {
      return LITE_SCHEMA;
   }
}
