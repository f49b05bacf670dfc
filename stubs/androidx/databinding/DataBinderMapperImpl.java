// Stands for the mapper that Android's data-binding compiler generates for each app: it hands
// DataBindingUtil the app's own mapper, com.garnofen.drive.DataBinderMapperImpl.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.garnofen.drive.DataBinderMapperImpl());
    }
}
