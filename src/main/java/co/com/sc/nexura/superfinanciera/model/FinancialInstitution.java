/*
 * Maps one financial institution row of table Entidad as a JPA entity and Seam component, with a
 * sequence id, plain text columns and six many-to-one links to lookup entities. Two text columns
 * also hold per-login password rotation state: passwordHistory as 'login:value|...' and
 * lastPasswordChange as 'login:yyyy-MM-dd|...'. loadPasswordHistory and loadLastDatesHistory
 * rebuild maps from those strings on every call. The check methods read those maps, while
 * addNewPasswordByUser and addLastDateForChangePassword rewrite the strings in place, so changes
 * reach the database only when the entity is saved. Once a login holds five passwords, adding one
 * drops its oldest, and a change is due three months after the last one.
 */
package co.com.sc.nexura.superfinanciera.model;

import co.com.sc.utils.PasswordUtils;

import com.google.gwt.i18n.client.Constants;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.ForeignKey;
import org.jboss.seam.annotations.Name;

@Entity
@Table(name = "Entidad")
@Name("financialInstitution")
public class FinancialInstitution implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String code;
	private String auxiliaryText1;
	private String auxiliaryText2;
	private String auxiliaryText3;
	private String auxiliaryText4;
	private String auxiliaryText5;
	private String identification;
	private String identificationLabel;
	private String administrator;
	private String administratorLabel;
	private String initials;
	private String address;
	private String city;
	private String telephone;
	private String fax;
	private String url;
	private String legalRepresentative;
	private Integer boardMembers;
	private String issuerQuality;
	private String issuerQualityLabel;
	private Boolean digitalSignatureDisabled;
	private Boolean notesDisabled;
	private String oldRNVEICode;
	/**
	 * Password history as 'login:value' entries joined by '|', parsed by loadPasswordHistory and
	 * rewritten by addNewPasswordByUser. Logins are cut at the first ':' so they cannot contain
	 * one, and pieces without ':' are skipped.
	 */
	private String passwordHistory;
	/**
	 * Last change date per login as 'login:yyyy-MM-dd' entries joined by '|', read by
	 * loadLastDatesHistory and rewritten by addLastDateForChangePassword.
	 */
	private String lastPasswordChange;

	/**
	 * Each association starts as a new empty instance, so a freshly built object never returns
	 * null from these getters. A loaded row with a null foreign key still gets null through the
	 * setter, since mapping is on the getters.
	 */
	private FinancialInstitutionType financialInstitutionType = new FinancialInstitutionType();
	private FinancialInstitutionQuality financialInstitutionQuality = new FinancialInstitutionQuality();
	private FinancialInstitutionStateRNVEI financialInstitutionStateRNVEI = new FinancialInstitutionStateRNVEI();
	private LegalStatus legalStatus = new LegalStatus();
	private EconomicSectorCIIU economicSectorCIIU = new EconomicSectorCIIU();
	private WatcherEntity watcherEntity = new WatcherEntity();

	/**
	 * Filled from sequence SeqEntidad on insert, with allocationSize 1 so each new row takes one
	 * sequence call; null until the entity is persisted.
	 */
	@Id
	@GeneratedValue(generator = "SeqEntidad")
	@SequenceGenerator(name = "SeqEntidad", sequenceName = "SeqEntidad", allocationSize = 1)
	@Column(name = "Id")
	public Long getId() {
		return this.id;
	}

	@Column(name = "Nombre", unique = false, nullable = false, length = 400)
	@NotNull
	@Size(min = 2, max = 400)
	public String getName() {
		return this.name;
	}

	@Column(name = "Codigo", unique = false, nullable = false, length = 20)
	@NotNull
	@Size(min = 1, max = 20)
	public String getCode() {
		return this.code;
	}

	@Column(name = "TextoAuxiliar1", unique = false, nullable = true, length = 500)
	public String getAuxiliaryText1() {
		return this.auxiliaryText1;
	}

	@Column(name = "TextoAuxiliar2", unique = false, nullable = true, length = 500)
	public String getAuxiliaryText2() {
		return this.auxiliaryText2;
	}

	@Column(name = "TextoAuxiliar3", unique = false, nullable = true, length = 500)
	public String getAuxiliaryText3() {
		return this.auxiliaryText3;
	}

	@Column(name = "TextoAuxiliar4", unique = false, nullable = true, length = 500)
	public String getAuxiliaryText4() {
		return this.auxiliaryText4;
	}

	@Column(name = "TextoAuxiliar5", unique = false, nullable = true, length = 500)
	public String getAuxiliaryText5() {
		return this.auxiliaryText5;
	}

	@Column(name = "Identificacion", unique = false, nullable = false, length = 100)
	@NotNull
	public String getIdentification() {
		return this.identification;
	}

	@Column(name = "EtiquetaIdentificacion", unique = false, nullable = true, length = 100)
	public String getIdentificationLabel() {
		return this.identificationLabel;
	}

	@Column(name = "Administrador", unique = false, nullable = true, length = 100)
	public String getAdministrator() {
		return this.administrator;
	}

	@Column(name = "EtiquetaAdministrador", unique = false, nullable = true, length = 300)
	public String getAdministratorLabel() {
		return this.administratorLabel;
	}

	@Column(name = "Sigla", unique = false, nullable = true, length = 300)
	public String getInitials() {
		return this.initials;
	}

	@Column(name = "Direccion", unique = false, nullable = true, length = 300)
	public String getAddress() {
		return this.address;
	}

	@Column(name = "Ciudad", unique = false, nullable = true, length = 300)
	public String getCity() {
		return this.city;
	}

	@Column(name = "Telefono", unique = false, nullable = true, length = 100)
	public String getTelephone() {
		return this.telephone;
	}

	@Column(name = "Fax", unique = false, nullable = true, length = 100)
	public String getFax() {
		return this.fax;
	}

	@Column(name = "Web", unique = false, nullable = true, length = 300)
	public String getUrl() {
		return this.url;
	}

	@Column(name = "RepresentanteLegal", unique = false, nullable = true, length = 400)
	public String getLegalRepresentative() {
		return this.legalRepresentative;
	}

	@Column(name = "NumeroMiembrosJuntaDirectiva", unique = false, nullable = true, length = 3)
	public Integer getBoardMembers() {
		return this.boardMembers;
	}

	@Column(name = "DeshabilitarFirma", unique = false, nullable = false)
	@Constants.DefaultBooleanValue(false)
	@NotNull
	public Boolean getDigitalSignatureDisabled() {
		return this.digitalSignatureDisabled;
	}

	@Column(name = "DeshabilitarNotas", unique = false, nullable = false)
	@Constants.DefaultBooleanValue(false)
	@NotNull
	public Boolean getNotesDisabled() {
		return this.notesDisabled;
	}

	@Column(name = "CalidadEmisor", unique = false, nullable = true, length = 100)
	public String getIssuerQuality() {
		return this.issuerQuality;
	}

	@Column(name = "EtiquetaCalidadEmisor", unique = false, nullable = true, length = 100)
	public String getIssuerQualityLabel() {
		return this.issuerQualityLabel;
	}

	@Column(name = "CodigoEntidadRNVEI", unique = false, nullable = true, length = 20)
	@Size(min = 1, max = 20)
	public String getOldRNVEICode() {
		return this.oldRNVEICode;
	}

	/**
	 * Only the type link is eager and required; the other five are lazy and nullable. Every join
	 * column here has updatable=false, so reassigning a link after insert is not written by later
	 * updates.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@ForeignKey(name = "FK_Enti_TipoEnti")
	@JoinColumn(name = "Id_TipoEnti", nullable = false, updatable = false, insertable = true)
	public FinancialInstitutionType getFinancialInstitutionType() {
		return this.financialInstitutionType;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@ForeignKey(name = "FK_Enti_CaliInsc")
	@JoinColumn(name = "Id_CaliInsc", nullable = true, updatable = false, insertable = true)
	public FinancialInstitutionQuality getFinancialInstitutionQuality() {
		return this.financialInstitutionQuality;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@ForeignKey(name = "FK_Enti_EstaEnti")
	@JoinColumn(name = "Id_Estado", nullable = true, updatable = false, insertable = true)
	public FinancialInstitutionStateRNVEI getFinancialInstitutionStateRNVEI() {
		return this.financialInstitutionStateRNVEI;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@ForeignKey(name = "FK_Enti_SituLega")
	@JoinColumn(name = "Id_SituLegal", nullable = true, updatable = false, insertable = true)
	public LegalStatus getLegalStatus() {
		return this.legalStatus;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@ForeignKey(name = "FK_Enti_Ciiu")
	@JoinColumn(name = "Id_Ciiu", nullable = true, updatable = false, insertable = true)
	public EconomicSectorCIIU getEconomicSectorCIIU() {
		return this.economicSectorCIIU;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@ForeignKey(name = "FK_Enti_EntiVigi")
	@JoinColumn(name = "Id_EntiVigi", nullable = true, updatable = false, insertable = true)
	public WatcherEntity getWatcherEntity() {
		return this.watcherEntity;
	}
	
	@Column(name = "HistorialClaves", unique = false, nullable = true, length = 4000)
	public String getPasswordHistory() {
		return passwordHistory;
	}
	
	@Column(name = "FechaUltimoCambioClave", unique = false, nullable = true, length = 4000)
	public String getLastPasswordChange() {
		return this.lastPasswordChange;
	}

	public void setPasswordHistory(String passwordHistory) {
		this.passwordHistory = passwordHistory;
	}
	
	public void setLastPasswordChange(String lastPasswordChange) {
		this.lastPasswordChange = lastPasswordChange;
	}

	public void setFinancialInstitutionStateRNVEI(FinancialInstitutionStateRNVEI financialInstitutionStateRNVEI) {
		this.financialInstitutionStateRNVEI = financialInstitutionStateRNVEI;
	}

	public void setLegalStatus(LegalStatus legalStatus) {
		this.legalStatus = legalStatus;
	}

	public void setEconomicSectorCIIU(EconomicSectorCIIU economicSectorCIIU) {
		this.economicSectorCIIU = economicSectorCIIU;
	}

	public void setWatcherEntity(WatcherEntity watcherEntity) {
		this.watcherEntity = watcherEntity;
	}

	public void setOldRNVEICode(String oldRNVEICode) {
		this.oldRNVEICode = oldRNVEICode;
	}

	public void setIssuerQuality(String issuerQuality) {
		this.issuerQuality = issuerQuality;
	}

	public void setIssuerQualityLabel(String issuerQualityLabel) {
		this.issuerQualityLabel = issuerQualityLabel;
	}

	public void setDigitalSignatureDisabled(Boolean digitalSignatureDisabled) {
		this.digitalSignatureDisabled = digitalSignatureDisabled;
	}

	public void setNotesDisabled(Boolean notesDisabled) {
		this.notesDisabled = notesDisabled;
	}

	public void setFinancialInstitutionType(FinancialInstitutionType financialInstitutionType) {
		this.financialInstitutionType = financialInstitutionType;
	}

	public void setFinancialInstitutionQuality(FinancialInstitutionQuality financialInstitutionQuality) {
		this.financialInstitutionQuality = financialInstitutionQuality;
	}

	public void setAuxiliaryText1(String auxiliaryText1) {
		this.auxiliaryText1 = auxiliaryText1;
	}

	public void setAuxiliaryText2(String auxiliaryText2) {
		this.auxiliaryText2 = auxiliaryText2;
	}

	public void setAuxiliaryText3(String auxiliaryText3) {
		this.auxiliaryText3 = auxiliaryText3;
	}

	public void setAuxiliaryText4(String auxiliaryText4) {
		this.auxiliaryText4 = auxiliaryText4;
	}

	public void setAuxiliaryText5(String auxiliaryText5) {
		this.auxiliaryText5 = auxiliaryText5;
	}

	public void setIdentification(String identification) {
		this.identification = identification;
	}

	public void setIdentificationLabel(String identificationLabel) {
		this.identificationLabel = identificationLabel;
	}

	public void setAdministrator(String administrator) {
		this.administrator = administrator;
	}

	public void setAdministratorLabel(String administratorLabel) {
		this.administratorLabel = administratorLabel;
	}

	public void setInitials(String initials) {
		this.initials = initials;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setLegalRepresentative(String legalRepresentative) {
		this.legalRepresentative = legalRepresentative;
	}

	public void setBoardMembers(Integer boardMembers) {
		this.boardMembers = boardMembers;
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

	/**
	 * permite cargar el historial de claves por usuario desde la cadena
	 * login1:clave1|login1:clave2|login2:clave1|login2:clave2
	 * establece el historial con cada una de las claves de cada uno de los usuarios en una lista
	 * */
	
    @Transient
    public HashMap<String, List<String>> loadPasswordHistory(){
    	// A new map is built on each call, so callers can change it without touching
    	// passwordHistory.
    	HashMap<String, List<String>> map = new HashMap<String, List<String>>();
        if(passwordHistory != null && !passwordHistory.trim().equals("")){
            try{
                String usuario = "";
                String password = "";
                String parejaUsuarioClave= "";
                // '|' is a regex metacharacter, hence the escape; split drops empty trailing
                // pieces.
                String[] passwds = passwordHistory.split("\\|");
                // Distinct logins in first-seen order; each is then matched against every piece,
                // so the cost grows with logins times entries.
                ArrayList<String> userList = loadUserListPasswords(passwds);
                
                for (Iterator<String> it = userList.iterator(); it.hasNext();) {
					String user = it.next();
                    List<String> list = new ArrayList<String>();
                    for(int j=0; j<passwds.length; j++){
                    	parejaUsuarioClave = passwds[j];
                    	// The split is at the first ':', so a password value may itself contain
                    	// ':'.
                    	int index = parejaUsuarioClave.indexOf(":");
                    	if(index != -1){
                    		usuario = parejaUsuarioClave.substring(0, index);
                			usuario = usuario.trim();
                			password = parejaUsuarioClave.substring(index+1, parejaUsuarioClave.length());
                			password = password.trim();
                			// Example: 'a:h1|b:h2|a:h3' gives a->[h1,h3] and b->[h2], each list in
                			// string order, which puts the earliest appended entry first.
                			if(user.equals(usuario)){
                				list.add(password);
                			}
                    	}
                    }
                    map.put(user, list);
				}
            }catch (Exception e) {
            	// Any failure discards partial results and returns an empty map, the same as
            	// having no history.
            	map = new HashMap<String, List<String>>();
			}
            
        }
        return map;
    }
    
    
    
	/**
	 * carga la fecha del ultimo cambio de clave por usuario desde la cadena
	 * login1:yyyy-MM-dd|login2:yyyy-MM-dd
	 * */
	@Transient
	public HashMap<String, Date> loadLastDatesHistory() {
		// Parsed dates fall at midnight of the default time zone, which the day counts below rely
		// on.
		SimpleDateFormat formatoDelTexto = new SimpleDateFormat("yyyy-MM-dd");
		
		HashMap<String, Date> map = new HashMap<String, Date>();

		if (lastPasswordChange != null && !lastPasswordChange.trim().equals("")) {
			try {
				String clave = "";
				String claveValor = "";
				String[] userDates = lastPasswordChange.split("\\|");
				for (int i = 0; i < userDates.length; i++) {
					claveValor = userDates[i];

					int index = claveValor.indexOf(":");
					if (index != -1) {
						clave = claveValor.substring(0, index);
						clave = clave.trim();
						String dateString = claveValor.substring(index + 1, claveValor.length());
						dateString = dateString.trim();
						// One unparseable date throws, and the catch then empties the whole map,
						// so every login looks as if it has no recorded change.
						Date date = formatoDelTexto.parse(dateString);
						// A login listed twice keeps its last date.
						map.put(clave, date);
					}
				}
			} catch (Exception ex) {
				map = new HashMap<String, Date>();
			}

		}
		return map;
	}
    
    
	   /**
		 * verifica si la clave que desea cambiar ya fue usada por el usuario
		 * anteriormente
		 * 
		 * */
    
    @Transient
	public boolean checkPasswordsRepository(String user, String password){
		boolean result = false;
		
		HashMap<String,List<String>> historyPasswordsByUsers = loadPasswordHistory();
		if(!historyPasswordsByUsers.isEmpty() && historyPasswordsByUsers.get(user) != null){
			List<String> passwordByUserList = historyPasswordsByUsers.get(user);
			for(Iterator<String> it = passwordByUserList.iterator(); it.hasNext();){
				String currentPassword = it.next();
				// Both sides are trimmed; a match with any of the user's stored entries makes the
				// result true. An unknown user or empty history gives false.
				if(currentPassword.trim().equals(password.trim())){
					result = true;
				}
			}
		}
		
		return result;
	}
	
    
    /**
	 *  verifica si se debe cambiar la clave para el usuario respectivo
	 * dependiendo de la fecha de cambios anteriores, se supone que la clave se debe
	 * cambiar cada 3 meses
	 * 
	 * 
	 * @param user
	 * @return boolean
	 */
    
    @Transient
	public boolean isChangePasswordNow(String user){
		// With no recorded date for the user, or no readable dates at all, a change is required.
		boolean result = true;
		int daysSinceLastChange = 0;
		Date currentDate = new Date();
		
		HashMap<String, Date> historyDatesByUsers = loadLastDatesHistory();
		if(!historyDatesByUsers.isEmpty() && historyDatesByUsers.get(user) != null){
			Date lastDate = historyDatesByUsers.get(user);
			// Whole elapsed days, truncated: a last change at midnight 100 days and some hours ago
			// gives 100.
			daysSinceLastChange = resultDaysbetweenDates(currentDate, lastDate,true);
			
			// Strictly more than 93 days: at 93 days no change is due, at 94 it is.
			result = (daysSinceLastChange > 93)? true : false;
		}
		
		return result;
	}
	
    
      /**
	 * Devuelve la fecha a partir de la cual el usuario debe volver a cambiar el password,
	 * la fecha resultante sera 3 meses despues de su ultimo cambio
	 * 
	 * */
	
    @Transient
	public Date newDateWhenChangePassword(String user){
		Date newDate = null;
		HashMap<String, Date> historyDatesByUsers = loadLastDatesHistory();
		if(!historyDatesByUsers.isEmpty() && historyDatesByUsers.get(user) != null){
			Date lastDate = historyDatesByUsers.get(user);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(lastDate);
			// Calendar clamps to the month end, so a 31st moved into a 30-day month lands on the
			// 30th. Returns null when the user has no readable date.
			calendar.add(Calendar.MONTH, 3);
			newDate = calendar.getTime();
		}
		
		return newDate;
	}
	
	
	/**
	 * dias que faltan para el proximo cambio de clave (3 meses despues del ultimo);
	 * negativo si esa fecha ya paso
	 * */
	@Transient
	public int daysResultFromChangePassword(String user){
		int resultantDays = 0;
		Date currentDate = new Date();
		HashMap<String, Date> historyDatesByUsers = loadLastDatesHistory();
		if(!historyDatesByUsers.isEmpty() && historyDatesByUsers.get(user) != null){
			Date lastDate = historyDatesByUsers.get(user);
		    
			Calendar calendarNewDate = Calendar.getInstance();
			calendarNewDate.setTime(lastDate);
			// Same due date as newDateWhenChangePassword.
			calendarNewDate.add(Calendar.MONTH, 3);
			Date newDate = calendarNewDate.getTime();
			
	        // Before the due date the count is positive: 10.5 days left gives 10. After it the
	        // count is negated: 4.2 days overdue gives -4. An exact match, or no date for the
	        // user, leaves 0.
	        if (currentDate.before(newDate)){
	        	resultantDays = resultDaysbetweenDates(newDate,currentDate,true);
	        }else if (currentDate.after(newDate)){
	        	resultantDays = resultDaysbetweenDates(currentDate,newDate,false);
	        }	
		}
		
		return resultantDays;
	}
	
	/**
	 * Records today's date as the user's last change by editing lastPasswordChange: it replaces
	 * the user's entry, appends a new one, or starts the string.
	 */
	public void addLastDateForChangePassword(String user){
		SimpleDateFormat formatoDelTexto = new SimpleDateFormat("yyyy-MM-dd");
		String newDateString = "";
		Date lastDate = new Date();
		HashMap<String, Date> historyDatesByUsers = loadLastDatesHistory();
		
		// An empty map, whether from no text or from a parse failure, makes the whole value this
		// single entry.
		if (!historyDatesByUsers.isEmpty()) {

			if (historyDatesByUsers.get(user) != null) {
				
				newDateString = user + ":" + formatoDelTexto.format(lastDate);
				// The old entry is rebuilt in the same yyyy-MM-dd form this method writes, and
				// replaceEntry swaps only that exact whole entry.
				String oldDateString = user + ":" + formatoDelTexto.format(historyDatesByUsers.get(user));
				lastPasswordChange = replaceEntry(lastPasswordChange, oldDateString, newDateString);
				
			} else {
			   newDateString = "|" + user + ":" + formatoDelTexto.format(lastDate);
			   // Appends to the non-empty string that produced the map, so the leading '|' is
			   // needed as a separator.
			   lastPasswordChange += newDateString;
			}
		} else {
			newDateString = user + ":" + formatoDelTexto.format(lastDate);
		  lastPasswordChange = newDateString;
		}
			
	};
	
	public void addNewPasswordByUser(String user, String password){
		String newPasswordString = "";
		String sha1Password = "";

		// This method writes the value returned by PasswordUtils.getSha1HashFromPassword into the
		// history, not the argument itself.
		sha1Password = PasswordUtils.getSha1HashFromPassword(password);
		if(passwordHistory != null && !passwordHistory.trim().equals("")){
			HashMap<String,List<String>> historyPasswordsByUsers = loadPasswordHistory();
			if(historyPasswordsByUsers.get(user) != null){
				List<String> passwordByUserList = historyPasswordsByUsers.get(user);
				// Rotation applies only at exactly five entries: the first listed one is removed
				// and the new one appended, keeping five. Example: a with h1 to h5, plus h6,
				// leaves h2 to h6.
				if(passwordByUserList.size() == 5){
					String oldPasswordstring = user+":"+passwordByUserList.get(0);
					// Removing an entry leaves an empty slot such as 'x||y', a leading '|' or a
					// trailing '|'. The append and the two clean-up steps below remove these.
					// replaceAll removes every identical copy of that entry.
					passwordHistory = replaceEntry(passwordHistory, oldPasswordstring, "");
					newPasswordString = user+":"+sha1Password;
					passwordHistory += "|"+newPasswordString; 
					
					passwordHistory = passwordHistory.replace("||", "|");
					if(passwordHistory.substring(0,1).equals("|")){
					   passwordHistory = passwordHistory.substring(1);	
					}
					
				}else{
					// Fewer than five entries: append and keep them all.
					newPasswordString = user+":"+sha1Password;
					passwordHistory += "|"+newPasswordString;
				}
			}else{
				newPasswordString = user+":"+sha1Password;
				passwordHistory += "|"+newPasswordString;
			}
		}else{
			// No history yet: the entry becomes the whole string, with no leading '|'.
			passwordHistory = user+":"+sha1Password;
		}		
	};
	
	/**
	 * reemplaza la entrada login:valor completa, entre separadores '|', tomandola literalmente
	 * */
	private static String replaceEntry(String history, String entry, String replacement) {
		// The lookarounds anchor the match to a whole entry bounded by the string ends or '|', so
		// 'a:x' does not match inside 'ba:x' or 'a:xy'. quote and quoteReplacement keep regex
		// characters and '$' in the values literal.
		return history.replaceAll("(?<=^|\\|)" + Pattern.quote(entry) + "(?=\\||$)", Matcher.quoteReplacement(replacement));
	}

	 /**
	  * Collects distinct logins from 'login:value' pieces in first-seen order and skips pieces
	  * without ':'. pos is 0 only while the list is empty, so the first login found is always
	  * added.
	  */
	 private ArrayList<String> loadUserListPasswords(String[] usersPassword){
		 ArrayList<String> userList = new ArrayList<String>();
		 //posicion para el primer elemento
		 int pos = 0;
		 for(int i=0;i<usersPassword.length;i++){
		    	String loginUsuario = "";
		    	//en principio de manera optimista insertamos el usuario para la lista de usuarios
		    	boolean insert = true;
		    	int index = usersPassword[i].indexOf(":");
		    	if(index !=  -1){
		    		loginUsuario = usersPassword[i].substring(0, index);
		    		loginUsuario = loginUsuario.trim();
		    		//buscamos el usuario
		    		for (Iterator<String> it = userList.iterator(); it.hasNext();) {
						String user = it.next();
		    		    if(user.equals(loginUsuario)){
		    		    	insert = false;
		    		    }							
					}
		    		
		    		if(pos == 0){
		    			insert = true;
		    		}
		    		
		    		if(insert){
		    			userList.add(loginUsuario);
		    			pos++;
		    		}
		    	}
		    }
		 
		 return userList;
	 }
	 
	    /**
	     * Whole days from date2 to date1: the millisecond difference is divided by 86,400,000 and
	     * truncated toward zero, so 129,600,000 ms (1.5 days) gives 1. order true keeps the sign,
	     * false negates it.
	     */
	    private int resultDaysbetweenDates(Date date1, Date date2,boolean order){
	    	   long resultRestdates = date1.getTime() - date2.getTime();
	    	   // dias completos transcurridos entre ambas fechas
	    	   int resultantDays = (int) (resultRestdates / (24L * 60 * 60 * 1000));
	    	   
	    	   if(order){
	    		   resultantDays = resultantDays*(1);
	    	   }else{
	    		   resultantDays = resultantDays*(-1);
	    	   }
	    	return resultantDays;
	    }
}
