package androidx.databinding;

/**
 * The app-level mapper DataBindingUtil looks up by name; it starts from the app module's mapper,
 * which pulls in the library mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Only the jqztv mapper is added here; lib_common and baseAdapters join the merge through its
    // collectDependencies list.
    addMapper(new com.lanrilia.jqztv.DataBinderMapperImpl());
  }
}
