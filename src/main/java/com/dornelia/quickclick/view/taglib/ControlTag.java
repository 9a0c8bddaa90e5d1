package com.dornelia.quickclick.view.taglib;

/** Tag to render a control.
 */
public class ControlTag extends PlaceableControlTag {
  
    private String controlType;
    
    /**
     * Returns the type of control that this tag works on.
     */
    protected String getControlType() {
        return this.controlType;
    }
  
    /**
     * Always creates a new control of the type attribute. It skips the base class's reuse lookup,
     * initControl and applyRoleConfig.
     */
    protected void createControl() throws Exception{
        this.control = this.viewModel.createControl(this.controlType, this.id);
    }
    
    /** Getter for property type.
     * @return Value of property type.
     *
     */
    public String getType() {
        return this.controlType;
    }
    
    /** Setter for property type.
     * @param controlType New value of property type.
     *
     */
    public void setType(String controlType) {
        this.controlType = controlType;
    }
    
}
