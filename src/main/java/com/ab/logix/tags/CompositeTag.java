/*
 * Base for tags with members: each member tag is created through Tags.create, with this tag as
 * parent and a driver derived from this tag's driver for the member descriptor.
 */
package com.ab.logix.tags;

abstract class CompositeTag extends AbstractTag {

   public CompositeTag(final CompositeTag parent, final TagDescriptor descriptor, final DataDriver driver) {
      super(parent, descriptor, driver);
   }

   public boolean hasMembers() {
      return true;
   }

   protected Tag getMember(final TagDescriptor memberDescriptor) {
      return Tags.create(this, memberDescriptor, driver.getMemberDriver(memberDescriptor));
   }

}
