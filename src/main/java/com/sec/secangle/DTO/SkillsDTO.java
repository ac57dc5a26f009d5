/*
 * Has the same id, name and selection state as CategoryDTO, with nothing added.
 */
package com.sec.secangle.DTO;

public class SkillsDTO extends CategoryDTO {
}
