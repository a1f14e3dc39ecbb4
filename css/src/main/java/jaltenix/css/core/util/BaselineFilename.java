package jaltenix.css.core.util;

import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

/**
 * The name of a step's baseline data file: {@code <module code>-<base top-level step>}, then
 * {@code -<baseline additional identifier>} when the step has one.
 */
public class BaselineFilename {
   private final String mName;

   public BaselineFilename(String pModuleCode, ModuleStep pModuleStep) {
      String name = pModuleCode + "-" + pModuleStep.getBaseTopLevelStep();
      if (FlexCommonUtils.isNotEmpty(pModuleStep.getBaselineAdditionalIdentifier())) {
         name += "-" + pModuleStep.getBaselineAdditionalIdentifier();
      }
      mName = CoreUtils.sanitizeFilename(name, 255 - 4);
   }

   public String getName() {
      return mName;
   }
}
