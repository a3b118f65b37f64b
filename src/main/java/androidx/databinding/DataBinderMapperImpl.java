package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads: the app's layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Registers the app module's mapper, so DataBindingUtil finds the app's layouts through this
   * one.
   */
  DataBinderMapperImpl() {
    addMapper(new com.talnolin.cloud.vsm_android.DataBinderMapperImpl());
  }
}
