/*
 * Maps table EstadoEntidad as a JPA entity and Seam component, a lookup of institution states with
 * a sequence id, a name, a code and a display flag. It is the inverse side of
 * FinancialInstitution's many-to-one link through column Id_Estado, so the collection here is read
 * from that column and never written from this side.
 */
package co.com.sc.nexura.superfinanciera.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.jboss.seam.annotations.Name;

@Entity
@Table(name = "EstadoEntidad")
@Name("financialInstitutionStateRNVEI")
public class FinancialInstitutionStateRNVEI implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String code;
	private Boolean displayToUser;

	/**
	 * Starts empty so the getter never returns null on a new instance; Hibernate fills it lazily
	 * for loaded rows.
	 */
	private Set<FinancialInstitution> financialInstitutions = new HashSet<FinancialInstitution>(0);

	@Id
	@GeneratedValue(generator = "SeqEstadoEntidad")
	@SequenceGenerator(name = "SeqEstadoEntidad", sequenceName = "SeqEstadoEntidad", allocationSize = 1)
	@Column(name = "Id")
	public Long getId() {
		return this.id;
	}

	/**
	 * Bean Validation requires 5 to 200 characters, within the column length.
	 */
	@Column(name = "Nombre", unique = false, nullable = false, length = 200)
	@NotNull
	@Size(min = 5, max = 200)
	public String getName() {
		return this.name;
	}

	@Column(name = "Codigo", unique = false, nullable = false, length = 20)
	@NotNull
	@Size(min = 1, max = 20)
	public String getCode() {
		return this.code;
	}

	@Column(name = "DesplegarUsuario", unique = false, nullable = false)
	public Boolean getDisplayToUser() {
		return this.displayToUser;
	}

	/**
	 * mappedBy makes FinancialInstitution the owner, so adding to this set alone changes no row.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "financialInstitutionStateRNVEI")
	public Set<FinancialInstitution> getFinancialInstitutions() {
		return this.financialInstitutions;
	}

	public void setDisplayToUser(Boolean displayToUser) {
		this.displayToUser = displayToUser;
	}

	public void setFinancialInstitutions(Set<FinancialInstitution> financialInstitutions) {
		this.financialInstitutions = financialInstitutions;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
